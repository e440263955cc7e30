package app.phone.listener;

import android.view.View;

import com.priledor.base.event.ExitAppEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state, so the one shared instance can serve every view. On click it posts an
 * ExitAppEvent through EventBus.getDefault().
 */
public final class ExitAppClickListener implements View.OnClickListener {
    public static final ExitAppClickListener instance = new ExitAppClickListener();

    @Override
    public final void onClick(View view) {
        int i2 = SettingsFragment.DEFAULT_VALUE;
        // 500 ms click guard measured from a zero timestamp
        if (System.currentTimeMillis() - 0 >= 500L) {
            EventBus.getDefault().post(new ExitAppEvent());
        }
    }
}
