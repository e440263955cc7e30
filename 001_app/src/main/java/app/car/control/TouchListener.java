/*
 * Sends each touch on the video view to the phone as 4-byte packets, one per pointer. Each packet
 * goes over LAN when a phone is connected, or else over USB. Positions become percents of the
 * surface size in AppConfig, which SurfaceCallback and ScaleController keep up to date. While
 * dragging is enabled, or when the event is null, the touch is left unhandled and nothing is sent.
 */
package app.car.control;

import android.view.MotionEvent;
import android.view.View;

import app.core.AppConfig;
import app.core.usb.UsbHelper;
import com.base.util.log.LogUtils;

public final class TouchListener implements View.OnTouchListener {

    public final FloatViewController owner;

    public TouchListener(FloatViewController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        FloatViewController owner = this.owner;
        // Runs on every touch, before the drag check.
        owner.updateFullSettings();
        boolean isDragging = LoadingFloatHelper.dragEnabled;
        boolean handled = true;
        if (isDragging || event == null) {
            handled = false;
        } else {
            int height = AppConfig.surfaceHeight;
            int width = AppConfig.surfaceWidth;
            int pointerCount = event.getPointerCount();
            // Every pointer in the event sends its own packet, so a two-finger move sends two.
            for (int index = 0; index < pointerCount; index++) {
                int pointerId = event.getPointerId(index);
                float x = event.getX(index);
                float y = event.getY(index);
                // action, pointer id and the position in percent of the surface
                int[] values = new int[4];
                values[0] = event.getActionMasked();
                values[1] = pointerId;
                float percent = 100;
                // Example: x = 640 on a 1280 px surface gives 50; y on a 720 px surface at 180
                // gives 25.
                values[2] = (int) (x * percent / width);
                values[3] = (int) (percent * y / height);
                byte[] data = new byte[4];
                for (int i = 0; i < 4; i++) {
                    // The cast keeps the low 8 bits. Percents from 0 to 100 and small action codes
                    // fit unchanged.
                    data[i] = (byte) values[i];
                }
                LogUtils.log("sendTouchEvent\uff1apointerId=" + pointerId + ";x = " + x + "; y = " + y);
                CarLanCommManager manager = CarLanCommManager.instance;
                if (CarLanCommManager.connected) {
                    manager.sendData(data);
                } else {
                    UsbHelper.instance.send(data);
                }
            }
        }
        // True consumes the event; false lets the view handle it, as during a drag.
        return handled;
    }
}
