/*
 * Runnable that refreshes the activity's screen info and, when PushService reports an active push,
 * shows a toast telling the user that a reconnect is needed for the change to take effect.
 */
package app.phone.listener;

import app.core.util.ToastUtil;
import com.priledor.mycar.phone.push.PushService;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class RestartPushRunnable implements Runnable {

    public final ScreenCastFunctionsActivity activity;

    public RestartPushRunnable(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateScreenInfo();
        if (PushService.pushing) {
            ToastUtil.showToast("重新连接才可生效哦~");
        }
    }

}
