/*
 * Handles taps on the auto-brightness switch, and the switch's current status decides the branch.
 * Off just stores false. On first resets the switch to off. If writing system settings is allowed,
 * it stores true and sets the switch back on. Otherwise it shows a confirm dialog whose sure and
 * cancel buttons hand off to WriteSettingsClickListener and AutoBrightOffClickListener.
 */
package app.phone.listener;

import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;

import app.core.util.PrefsHelper;
import app.dialog.ConfirmDialog;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class AutoBrightnessListener implements View.OnClickListener {

    public final ScreenCastFunctionsActivity activity;

    public AutoBrightnessListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.getAutoBrightnessView().getSwitchStatus()) {
            PrefsHelper.saveValue("KEY_SP_IS_AUTO_SCREEN_BRIGHT", Boolean.FALSE);
            return;
        }

        // Reset to off so the switch shows on only after true has actually been stored.
        activity.getAutoBrightnessView().setSwitchStatus(false);
        SpannableString message = new SpannableString("需先开启系统设置权限");
        ConfirmDialog confirmDialog = new ConfirmDialog(activity.getContext());
        boolean needRequestWritePermission;
        // Below API 23 (M) there is no runtime write-settings grant, so the permission counts as
        // held.
        needRequestWritePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.System.canWrite(activity.getContext());
        if (!needRequestWritePermission) {
            PrefsHelper.saveValue("KEY_SP_IS_AUTO_SCREEN_BRIGHT", Boolean.TRUE);
            activity.getAutoBrightnessView().setSwitchStatus(true);
            return;
        }
        // Dialog width is 70% of the screen width, truncated to int; for example, 1080 px gives
        // 756 px.
        confirmDialog.setDialogWidth((int)
                (0.7 * activity.getContext().getResources().getDisplayMetrics().widthPixels));
        confirmDialog.setSureText("前往开启");
        confirmDialog.setCancelText("暂不开启");
        confirmDialog.alignMessageLeft();
        confirmDialog.setTitleText(message);
        confirmDialog.setSureListener(new WriteSettingsClickListener(activity));
        confirmDialog.setCancelListener(new AutoBrightOffClickListener(activity));
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

}
