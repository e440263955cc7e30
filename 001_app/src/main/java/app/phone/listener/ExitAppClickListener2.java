package app.phone.listener;

import android.view.View;

import com.priledor.base.event.ExitAppEvent;

/**
 * The single shared INSTANCE serves every view; its click guard spans them all.
 */
public final class ExitAppClickListener2 implements View.OnClickListener {
    public static final ExitAppClickListener2 INSTANCE = new ExitAppClickListener2();
    public long lastClickTime;
    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - lastClickTime >= 500) {
            lastClickTime = System.currentTimeMillis();
            org.greenrobot.eventbus.EventBus b = org.greenrobot.eventbus.EventBus.getDefault();
            b.post(new ExitAppEvent());
        }
    }
}
