/*
 * Reacts to USB detach events by signalling UsbHelper's handler. When the detached device matches
 * the one UsbHelper holds, it also tears down UsbHelper's shared session state. Attach does
 * nothing.
 */
package app.core.usb;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.util.Log;

public final class UsbDetachListener implements UsbListener {

    @Override public void onAttach(UsbDevice device) {

    }

    @Override
    public void onDetach(UsbDevice device) {
        final boolean isThis;

        if (null != device) {
            Log.i("xie", "my usb helper onDetach ==");
            Handler handler = UsbHelper.handler;
            if (null != handler) {
                // Message 800 is sent for any non-null detached device, before the match check
                // runs.
                handler.sendEmptyMessage(800);
            }
        }
        UsbDevice usbDevice = UsbHelper.attachedDevice;
        if (null == usbDevice || null == device) {
            return;
        }
        // Only product ids are compared, so two devices that share a product id count as the same
        // device.
        isThis = usbDevice.getProductId() == device.getProductId();
        if (!isThis) {
            // a different device was detached; keep the current session
            Log.i("xie", "isDetachBySelf ==");
        } else {
            Handler handler = UsbHelper.handler;
            if (null != handler) {
                // Message 500 is sent before the shared fields below are reset.
                handler.sendEmptyMessage(500);
            }
            UsbHelper.ready = false;
            UsbHelper.running.set(false);
            UsbHelper.pendingEvents.clear();
            UsbHelper.globleReadBuffer = null;
            UsbHelper.usbSession = null;
        }
    }
}
