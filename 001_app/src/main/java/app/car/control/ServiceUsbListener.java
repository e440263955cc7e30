package app.car.control;

import com.priledor.mycar.car.CarService;

import app.core.usb.UsbSender;

/**
 * Holds the service for USB sender events; this class declares no methods.
 */
public class ServiceUsbListener implements UsbSender.Listener {
    public final CarService service;

    public ServiceUsbListener(CarService service) {
        this.service = service;
    }
}
