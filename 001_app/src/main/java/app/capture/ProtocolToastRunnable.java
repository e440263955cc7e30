/*
 * Shared Runnable that shows a long toast, through the static application context, saying the car
 * unit lacks RTC protocol support and it was turned off.
 */
package app.capture;

import android.widget.Toast;

import com.priledor.mycar.MyApplication;

public final class ProtocolToastRunnable implements Runnable {
    public static final ProtocolToastRunnable instance = new ProtocolToastRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(MyApplication.instance, "车机不支持RTC协议，已自动关闭", 1).show();
    }
}
