/*
 * A Runnable that carries an action code for a car-service callback. Action 1 connects USB through
 * the helper and schedules message 1003 on the main handler 300 ms later. Any other value clears
 * the phone-screen flag and exits the application.
 */
package app.car.control;

import app.core.usb.UsbHelper;
import com.priledor.mycar.car.CarService;

public final class DelayedActionTask implements Runnable {
    public final int action;
    public final CarServiceCallback owner;

    @Override
    public final void run() {
        CarServiceCallback carServiceCallback = this.owner;
        int i = this.action;
        if (i == 1) {
            UsbHelper.INSTANCE.connect(carServiceCallback.carService.context);
            carServiceCallback.carService.mainHandler.sendEmptyMessageDelayed(1003, 300);
            return;
        }
        CarService.phoneScreenShown = false;
        carServiceCallback.carService.exitApplication();
    }

    public DelayedActionTask(CarServiceCallback carServiceCallback, int i) {
        this.owner = carServiceCallback;
        this.action = i;
    }
}
