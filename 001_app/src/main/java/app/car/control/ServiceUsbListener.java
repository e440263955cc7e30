package app.car.control;

import com.priledor.mycar.car.CarService;

import app.core.usb.UsbHelper;
import app.core.util.MainThread;

import java.nio.ByteBuffer;

/**
 * Holds the service for USB link events: status 1 connects and starts the init exchange, 0 exits
 * (DelayedActionTask); frames go to the service as LAN frames do.
 */
public class ServiceUsbListener implements UsbHelper.Listener {
    public final CarService service;

    public ServiceUsbListener(CarService service) {
        this.service = service;
    }

    @Override
    public void onStatus(int status) {
        MainThread.postToMain(new DelayedActionTask(new CarServiceCallback(service), status));
    }

    @Override
    public void onData(ByteBuffer data, int length) {
        CarService.onDealMsg(service, data, length);
    }
}
