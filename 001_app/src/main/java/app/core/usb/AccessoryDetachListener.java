/*
 * Handles a USB detach by resetting the shared CarConfig connection flags and device, cancelling
 * everything pending on its handler, and then asking CarConfig to deliver a text message after 500
 * ms; attach does nothing.
 */
package app.core.usb;

import android.hardware.usb.UsbDevice;
import android.os.Handler;

public final class AccessoryDetachListener implements UsbListener {

    @Override public void onAttach(UsbDevice device) {

    }

    @Override
    public void onDetach(UsbDevice device) {
        CarConfig carConfig = CarConfig.instance;
        CarConfig.connected.set(false);
        CarConfig.detaching.set(false);
        CarConfig.currentDevice = null;
        Handler handler = CarConfig.handler;
        if (handler != null) {
            // Passing null clears every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        carConfig.delayMessage("关闭", 500);
    }
}
