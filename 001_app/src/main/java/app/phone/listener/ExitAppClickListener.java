package app.phone.listener;

import android.view.View;

import com.priledor.base.event.ExitAppEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The one shared instance serves every view. On click it posts an ExitAppEvent through
 * EventBus.getDefault(), at most once per 500 ms.
 */
public final class ExitAppClickListener implements View.OnClickListener {
    public static final ExitAppClickListener instance = new ExitAppClickListener();
    public long lastClickTime;

    @Override
    public final void onClick(View view) {
        // 500 ms click guard measured from the last accepted click
        if (System.currentTimeMillis() - lastClickTime >= 500L) {
            lastClickTime = System.currentTimeMillis();
            EventBus.getDefault().post(new ExitAppEvent());
        }
    }
}
