/*
 * Handles a tap on the auto-dim switch after the switch has already toggled. Turning it off is
 * stored at once. Turning it on first resets the switch to off. Only when write-settings is
 * allowed does it store true and set the switch back on. Otherwise it shows a ConfirmDialog whose
 * confirm button uses WriteSettingsClickListener.
 */
package app.phone.listener;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.core.util.PrefsHelper;
import app.dialog.ConfirmDialog;
import app.update.pay.WriteSettingsClickListener;
import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * Auto-dim switch of the cast-function screen, as AutoBrightnessListener: turning it on needs
 * the write-settings permission, else a dialog leads to it and the switch stays off.
 */
public final class AutoDimSwitchListener implements View.OnClickListener {
    public final CastFunctionsActivity activity;

    public AutoDimSwitchListener(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The switch already shows the new state, so off means the user has just turned it off.
        if (!activity.getAutoDimSetting().getSwitchStatus()) {
            PrefsHelper.saveValue("KEY_SP_IS_AUTO_SCREEN_BRIGHT", Boolean.FALSE);
            return;
        }
        // Forced off first, so every path that does not grant the permission leaves it off.
        activity.getAutoDimSetting().setSwitchStatus(false);
        // Before Android 6.0 (API 23) write-settings is granted at install, so only newer versions
        // ask canWrite.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity.getContext())) {
            PrefsHelper.saveValue("KEY_SP_IS_AUTO_SCREEN_BRIGHT", Boolean.TRUE);
            activity.getAutoDimSetting().setSwitchStatus(true);
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(activity.getContext());
        // 70% of the screen width: a 1080-pixel-wide screen gives 756.
        confirmDialog.setDialogWidth((int) (0.7 * activity.getContext().getResources().getDisplayMetrics().widthPixels));
        confirmDialog.setSureText("前往开启");
        confirmDialog.setCancelText("暂不开启");
        confirmDialog.alignMessageLeft();
        confirmDialog.setTitleText("需先开启系统设置权限");
        confirmDialog.setSureListener(new WriteSettingsClickListener(activity));
        // Tapping outside cancels, which leaves the switch off and the preference unchanged.
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }
}
