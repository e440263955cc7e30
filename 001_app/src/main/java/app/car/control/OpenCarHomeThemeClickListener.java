/*
 * Sends one encoded command byte per click, over the LAN link when CarLanCommManager reports a
 * connection, otherwise over USB.
 */
package app.car.control;

import android.view.View;

import app.core.usb.UsbHelper;
import app.lan.comm.ByteCodec;

public final class OpenCarHomeThemeClickListener implements View.OnClickListener {
    public static final OpenCarHomeThemeClickListener INSTANCE = new OpenCarHomeThemeClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte[] openCarHomeThemeData = ByteCodec.encode((byte) 33);
        CarLanCommManager manager = CarLanCommManager.instance;
        // The transport is chosen on every click from the static connected flag.
        if (CarLanCommManager.connected) {
            manager.sendData(openCarHomeThemeData);
        } else {
            UsbHelper.INSTANCE.sendData(openCarHomeThemeData);
        }
    }
}
