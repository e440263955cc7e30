/*
 * On a long press, sends the stop-video command over USB when the USB link is up. In either case
 * it schedules the app exit 300 ms later on the owner's main handler.
 */
package app.car.control;

import android.view.View;

import app.core.usb.UsbHelper;
import app.lan.comm.ByteCodec;

public final class LongClickListener implements View.OnLongClickListener {
    public final FloatViewController owner;

    public LongClickListener(FloatViewController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        UsbHelper sender = UsbHelper.instance;
        if (UsbHelper.usbConnected) {
            // command 26 stops the video
            byte[] data = ByteCodec.getParamArray((byte) 26);
            sender.send(data);
        }
        owner.getMainHandler().postDelayed(new DelayedStopRunnable(owner), 300L);
        // Returning true consumes the long press, so Android does not also deliver a click.
        return true;
    }
}
