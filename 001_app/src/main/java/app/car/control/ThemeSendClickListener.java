/*
 * On click, sends command 33 from ByteCodec over the LAN link when a phone is connected, or over
 * USB otherwise.
 */
package app.car.control;

import android.view.View;

import app.core.usb.UsbHelper;
import app.lan.comm.ByteCodec;

public final class ThemeSendClickListener implements View.OnClickListener {
    public static final ThemeSendClickListener instance = new ThemeSendClickListener();

    @Override
    public final void onClick(View v) {
        // command 33 opens the car home theme
        byte[] data = ByteCodec.getParamArray((byte) 33);
        CarLanCommManager manager = CarLanCommManager.instance;
        // This static flag is set in onChannelActive and cleared on disconnect or stop.
        if (CarLanCommManager.connected) {
            manager.sendData(data);
        } else {
            UsbHelper.instance.send(data);
        }
    }
}
