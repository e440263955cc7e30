/*
 * Handles a tap on the force-landscape switch after the switch has already toggled. It keeps
 * CastFunctionsActivity.isForceLandscape and ChangeOrientationService in step with the switch.
 * Turning it off always restores the user orientation. Turning it on needs both the write-settings
 * and the overlay permissions, and only with both does it set landscape. Otherwise the switch
 * stays off, and a ConfirmDialog names what is missing. The dialog's confirm button hands both
 * check results to PermissionGuideClickListener.
 */
package app.phone.listener;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.dialog.ConfirmDialog;
import app.update.pay.PermissionGuideClickListener;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.priledor.mycar.phone.service.ChangeOrientationService;
import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * Force-landscape switch of the cast-function screen, as OrientationSwitchListener: landscape
 * needs the overlay and write-settings permissions, else a dialog leads to the missing one.
 */
public final class ForceLandscapeSwitchListener implements View.OnClickListener {
    public final CastFunctionsActivity activity;

    public ForceLandscapeSwitchListener(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.getForceLandscapeSetting().getSwitchStatus()) {
            CastFunctionsActivity.isForceLandscape = false;
            // SCREEN_ORIENTATION_USER hands orientation back to the user's own rotation setting.
            ChangeOrientationService.startWithOrientation(activity.getContext(), ActivityInfo.SCREEN_ORIENTATION_USER);
            return;
        }
        // Reset first, so a missing permission leaves the switch off.
        activity.getForceLandscapeSetting().setSwitchStatus(false);
        // Both checks run before acting, so the dialog below can name one permission or both.
        boolean canWrite = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity.getContext());
        boolean canFloat = PermissionUtils.checkPermission(activity.getContext());
        if (canWrite && canFloat) {
            CastFunctionsActivity.isForceLandscape = true;
            activity.getForceLandscapeSetting().setSwitchStatus(true);
            ChangeOrientationService.startWithOrientation(activity.getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            return;
        }
        // "需开启悬浮窗和系统设置权限", or only the one that is missing.
        String message = "需开启" + (canFloat ? "" : canWrite ? "悬浮窗" : "悬浮窗和") + (canWrite ? "" : "系统设置") + "权限";
        // Reached only when at least one permission is missing. Missing only write-settings gives
        // 需开启系统设置权限; missing only the overlay gives 需开启悬浮窗权限.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity.getContext());
        confirmDialog.setDialogWidth((int) (0.7 * activity.getContext().getResources().getDisplayMetrics().widthPixels));
        confirmDialog.setSureText("前往开启");
        confirmDialog.setCancelText("暂不开启");
        confirmDialog.alignMessageLeft();
        confirmDialog.setTitleText(message);
        confirmDialog.setSureListener(new PermissionGuideClickListener(canFloat, activity, canWrite));
        confirmDialog.setCanceledOnTouchOutside(true);
        // Cancelling or tapping outside leaves the switch off and isForceLandscape unchanged.
        confirmDialog.show();
    }
}
