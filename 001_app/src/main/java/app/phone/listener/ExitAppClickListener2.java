package app.phone.listener;

import android.view.View;

import com.priledor.base.event.ExitAppEvent;

/**
 * Stateless, so the single shared INSTANCE can serve every view.
 */
public final class ExitAppClickListener2 implements View.OnClickListener {
    public static final ExitAppClickListener2 INSTANCE = new ExitAppClickListener2();
    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - 0 >= 500) {
            org.greenrobot.eventbus.EventBus b = org.greenrobot.eventbus.EventBus.getDefault();
            b.post(new ExitAppEvent());
        }
    }
}
