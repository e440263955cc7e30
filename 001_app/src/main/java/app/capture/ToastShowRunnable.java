/*
 * Shared Runnable that shows a long toast warning that the two ends run different versions and
 * must be updated to avoid problems.
 */
package app.capture;

import android.widget.Toast;

import com.priledor.mycar.MyApplication;

public final class ToastShowRunnable implements Runnable {
    public static final ToastShowRunnable instance = new ToastShowRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(MyApplication.instance, "双端版本不同，请务必更新，以防使用异常", 1).show();
    }
}
