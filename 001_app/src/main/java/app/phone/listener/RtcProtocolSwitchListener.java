/*
 * The handler reads the switch after it has toggled. If the status is off, it saves transport 0 at
 * once and returns. If the status is on, it first pushes the switch back to off, then shows a
 * confirm dialog at 70% of screen width. The dialog's sure button stores 2 and turns the switch
 * on; its cancel button stores 0.
 */
package app.phone.listener;

import android.view.View;

import app.core.util.PrefsHelper;
import app.dialog.ConfirmDialog;
import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * RTC switch of the cast-function screen, as RtcProtocolClickListener: off stores transport 0;
 * on asks first, and only "开启" stores transport 2.
 */
public final class RtcProtocolSwitchListener implements View.OnClickListener {
    public final CastFunctionsActivity activity;

    public RtcProtocolSwitchListener(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.getRtcProtocolSetting().getSwitchStatus()) {
            PrefsHelper.saveValue("KEY_SP_VIDEO_TRANS_TYPE", 0);
            return;
        }
        // Reverting first keeps the switch off until the user picks 开启 in the dialog.
        activity.getRtcProtocolSetting().setSwitchStatus(false);
        ConfirmDialog confirmDialog = new ConfirmDialog(activity.getContext());
        // For example, a 1080-pixel-wide screen gives (int)(0.7 × 1080) = 756 pixels.
        confirmDialog.setDialogWidth((int) (0.7 * activity.getContext().getResources().getDisplayMetrics().widthPixels));
        confirmDialog.setSureText("开启");
        confirmDialog.setCancelText("暂不开启");
        confirmDialog.alignMessageLeft();
        confirmDialog.setTitleText("开启RTC协议投屏画质将更稳定延时更低，但清晰度会降低，请视情况开启；（ps部分车机连接手机WiFi热点的情况会连接失败，请车机和手机都连接到同一个WiFi再试试~）");
        confirmDialog.setSureListener(v -> {
            PrefsHelper.saveValue("KEY_SP_VIDEO_TRANS_TYPE", 2);
            activity.getRtcProtocolSetting().setSwitchStatus(true);
        });
        confirmDialog.setCancelListener(v -> PrefsHelper.saveValue("KEY_SP_VIDEO_TRANS_TYPE", 0));
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }
}
