/*
 * Handles taps on the new-message notification switch. Off stores false and keeps the switch off.
 * On requires the floating-window permission. Without it, the switch is set back to off and a
 * confirm dialog offers RequestFloatingPermissionClickListener, with cancel doing nothing. With
 * it, true is stored, the switch shows on, and an active push triggers a toast asking for a
 * reconnect.
 */
package app.phone.listener;

import android.view.View;

import app.core.util.PrefsHelper;
import app.core.util.ToastUtil;
import app.dialog.ConfirmDialog;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.priledor.mycar.phone.push.PushService;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class ScreenCastOverlayListener implements View.OnClickListener {

    public final ScreenCastFunctionsActivity activity;

    public ScreenCastOverlayListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.getNewMsgView().getSwitchStatus()) {
            PrefsHelper.saveValue("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", Boolean.FALSE);
            activity.getNewMsgView().setSwitchStatus(false);
            return;
        }
        // Kept off until the permission check passes, so a declined dialog leaves the switch off.
        activity.getNewMsgView().setSwitchStatus(false);
        // floating window permission check
        if (!PermissionUtils.checkPermission(activity.getContext())) {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity.getContext());
            confirmDialog.setDialogWidth((int)
                    (0.7 * activity.getContext().getResources().getDisplayMetrics().widthPixels));
            confirmDialog.setSureText("前往开启");
            confirmDialog.setCancelText("暂不开启");
            confirmDialog.alignMessageLeft();
            confirmDialog.setTitleText("需开启悬浮窗权限");
            confirmDialog.setSureListener(new RequestFloatingPermissionClickListener(activity));
            // Cancel adds no action of its own beyond what the dialog does.
            confirmDialog.setCancelListener(NoOpClickListener.instance);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.show();
            return;
        }

        PrefsHelper.saveValue("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", Boolean.TRUE);
        activity.getNewMsgView().setSwitchStatus(true);
        if (PushService.pushing) {
            ToastUtil.showToast("重新连接才可生效哦~");
        }
    }

}
