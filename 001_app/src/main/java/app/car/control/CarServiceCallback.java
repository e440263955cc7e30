/*
 * Bridges the LAN link manager's callbacks to the car service. A connection change either queues
 * the init message on the service's main handler or ends the session. Each received buffer is
 * passed, with its length, to the service's static message handler.
 */
package app.car.control;

import com.priledor.mycar.car.CarService;

import java.nio.ByteBuffer;

public class CarServiceCallback implements CarLanCommManager.CommCallback {
    public final CarService carService;

    public CarServiceCallback(CarService service) {
        this.carService = service;
    }

    /** 1 starts the car-init exchange (message 1003 sends cmd 29); 0 ends the session, as USB does. */
    @Override
    public void onConnectionChanged(int status) {
        // Any status other than 1 takes the teardown path below, not only 0.
        if (status == 1) {
            carService.mainHandler.sendEmptyMessage(1003);
            return;
        }
        CarService.phoneScreenShown = false;
        carService.exitApplication();
    }

    @Override
    public void onMessage(ByteBuffer msg, int length) {
        CarService.onDealMsg(carService, msg, length);
    }
}
