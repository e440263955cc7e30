/*
 * Handles a click on the RTC switch of ScreenCastFunctionsActivity. An off switch stores video
 * transfer type 0 right away. An on switch is turned back off, and a confirm dialog explains the
 * trade-offs of RTC casting.
 */
package app.phone.listener;

import android.text.SpannableString;
import android.view.View;

import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

import app.core.util.PrefsHelper;
import app.dialog.ConfirmDialog;

public final class RtcProtocolClickListener implements View.OnClickListener {
    public final ScreenCastFunctionsActivity activity;

    @Override
    public final void onClick(View view) {
        // The switch state is read when the click runs; off means RTC is not wanted, so no dialog
        // is needed.
        if (!activity.getRtcView().getSwitchStatus()) {
            PrefsHelper.saveValue("KEY_SP_VIDEO_TRANS_TYPE", 0);
        } else {
            // The switch stays off until the user decides: confirm goes to
            // VideoTransTypeClickListener, and cancel stores type 0 through
            // ResetTransTypeClickListener.
            activity.getRtcView().setSwitchStatus(false);
            SpannableString spannableString = new SpannableString("开启RTC协议投屏画质将更稳定延时更低，但清晰度会降低，请视情况开启；（ps部分车机连接手机WiFi热点的情况会连接失败，请车机和手机都连接到同一个WiFi再试试~）");
            int screenWidth = activity.getContext().getResources().getDisplayMetrics().widthPixels;
            ConfirmDialog confirmDialog = new ConfirmDialog(activity.getContext());
            // Width is 70% of the screen, truncated; a 1080 px wide display gives 756 px.
            confirmDialog.setDialogWidth((int) (screenWidth * 0.7d));
            confirmDialog.setSureText("开启");
            confirmDialog.setCancelText("暂不开启");
            confirmDialog.alignMessageLeft();
            confirmDialog.setTitleText(spannableString);
            confirmDialog.setSureListener(new VideoTransTypeClickListener(activity));
            confirmDialog.setCancelListener(new ResetTransTypeClickListener(activity));
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.show();
        }
    }

    public RtcProtocolClickListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }
}
