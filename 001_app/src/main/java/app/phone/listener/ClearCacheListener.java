/*
 * Click handler for the clear-cache line. It schedules ClearDoneRunnable on the main thread after
 * a delay.
 */
package app.phone.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.priledor.mycar.phone.view.SettingActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

/**
 * This listener is stateless, so one shared instance serves every row.
 */
public final class ClearCacheListener implements MyOneLineView.OnLineClickListener {
    public static final ClearCacheListener instance = new ClearCacheListener();

    /**
     * Every click posts one more run and none is removed, so quick repeated taps run it several
     * times.
     */
    @Override // com.priledor.mycar.phone.widget.MyOneLineView.OnLineClickListener
    public final void onClick(View view) {
        // This posts to the main looper, so ClearDoneRunnable runs on the UI thread 600 ms after
        // the click.
        new Handler(Looper.getMainLooper()).postDelayed(ClearDoneRunnable.INSTANCE, 600L);
    }
}
