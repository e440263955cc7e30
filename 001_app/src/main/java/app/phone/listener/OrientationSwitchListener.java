/*
 * Handles taps on the force-landscape switch. Switching off clears the static
 * ScreenCastFunctionsActivity.forceLandscape flag and asks ChangeOrientationService to use the
 * user's orientation. Switching on needs both the write-settings and the floating-window
 * permission. If either is missing, the switch is set back to off and a confirm dialog names what
 * is missing, with PermissionClickListener told which permissions are held. Otherwise the flag is
 * set, the switch is shown on and the service switches to landscape.
 */
package app.phone.listener;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.dialog.ConfirmDialog;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.priledor.mycar.phone.service.ChangeOrientationService;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class OrientationSwitchListener implements View.OnClickListener {

    public final ScreenCastFunctionsActivity activity;

    public OrientationSwitchListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.getForceLandscapeView().getSwitchStatus()) {
            ScreenCastFunctionsActivity.forceLandscape = false;
            ChangeOrientationService.startWithOrientation(activity.getContext(), ActivityInfo.SCREEN_ORIENTATION_USER);
            return;
        }

        // Held off until both permission checks pass, so the switch shows on only once landscape
        // is really applied.
        activity.getForceLandscapeView().setSwitchStatus(false);
        // Before API 23 there is no write-settings grant to check, so it counts as held.
        boolean hasWriteSettingsPermission = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.System.canWrite(activity.getContext()));
        boolean hasFloatingWindowPermission = PermissionUtils.checkPermission(activity.getContext());

        if (!hasWriteSettingsPermission || !hasFloatingWindowPermission) {
            // The message grows by what is missing: floating window only, system settings only, or
            // floating window and system settings, each ending with the permission suffix.
            String message = "需开启";
            if (!hasFloatingWindowPermission) {
                message += "悬浮窗";
                if (!hasWriteSettingsPermission) {
                    message += "和系统设置";
                }
            } else {
                if (!hasWriteSettingsPermission) {
                    message += "系统设置";
                }
            }
            message += "权限";
            ConfirmDialog confirmDialog = new ConfirmDialog(activity.getContext());
            confirmDialog.setDialogWidth((int)
                    (0.7 * activity.getContext().getResources().getDisplayMetrics().widthPixels));
            confirmDialog.setSureText("前往开启");
            confirmDialog.setCancelText("暂不开启");
            confirmDialog.alignMessageLeft();
            confirmDialog.setTitleText(message);
            // Both flags are passed so the sure button can request only the permissions that are
            // still missing.
            confirmDialog.setSureListener(new PermissionClickListener(hasFloatingWindowPermission,
                    activity, hasWriteSettingsPermission));
            confirmDialog.setCancelListener(new ScreenCastSwitchOffListener(activity));
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.show();
            return;
        }

        // The static flag is set before the service starts, so other code reading it sees
        // landscape as active.
        ScreenCastFunctionsActivity.forceLandscape = true;
        activity.getForceLandscapeView().setSwitchStatus(true);
        ChangeOrientationService.startWithOrientation(activity.getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

}
