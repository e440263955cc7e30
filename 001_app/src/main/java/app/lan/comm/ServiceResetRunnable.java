/*
 * Turns off autoClickEnabled on the MyCarControlService it was built with each time it runs;
 * running it again has no further effect.
 */
package app.lan.comm;

import com.priledor.mycar.phone.control.MyCarControlService;

public final class ServiceResetRunnable implements Runnable {
    public final MyCarControlService service;

    @Override
    public final void run() {
        MyCarControlService myCarControlService = service;
        myCarControlService.autoClickEnabled = false;
    }

    public ServiceResetRunnable(MyCarControlService myCarControlService) {
        service = myCarControlService;
    }
}
