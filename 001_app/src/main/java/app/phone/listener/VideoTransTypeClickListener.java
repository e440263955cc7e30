/*
 * Saves video transport type 2 in preferences and turns the RTC switch on. If PushService reports
 * an active push, it also shows a toast saying the change takes effect after reconnecting.
 */
package app.phone.listener;

import android.view.View;

import app.core.util.PrefsHelper;
import app.core.util.ToastUtil;
import com.priledor.mycar.phone.push.PushService;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class VideoTransTypeClickListener implements View.OnClickListener {
    public final ScreenCastFunctionsActivity activity;

    @Override
    public final void onClick(View view) {
        ScreenCastFunctionsActivity screenCastFunctionsActivity = this.activity;
        // Stored as an Integer under the transport type key, replacing any earlier value.
        PrefsHelper.saveValue("KEY_SP_VIDEO_TRANS_TYPE", Integer.valueOf(2));
        screenCastFunctionsActivity.getRtcView().setSwitchStatus(true);
        // No reconnect happens here; the toast only tells the user that one is needed.
        if (PushService.pushing) {
            ToastUtil.showToast("重新连接才可生效哦~");
        }
    }

    public VideoTransTypeClickListener(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
        this.activity = screenCastFunctionsActivity;
    }
}
