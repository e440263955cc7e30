/*
 * Opens a 260 dp confirm dialog whose sure button sends the exit broadcast through
 * ExitBroadcastClickListener; touching outside cancels it.
 */
package app.car.control;

import android.view.View;

import app.dialog.ConfirmDialog;
import app.video.device.DeviceUtils;

import com.priledor.mycar.car.CarSettingActivity;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final CarSettingActivity term;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CarSettingActivity term = this.term;
        ConfirmDialog dialog = new ConfirmDialog(term.getContext());
        dialog.setDialogWidth(DeviceUtils.dpToPx(260.0F));
        dialog.setTitleText("退出");
        dialog.setMessageText("是否退出车机投屏宝", false);
        // Each click builds a new dialog and listener, so the 500 ms debounce state is per dialog.
        dialog.setSureListener(new ExitBroadcastClickListener(term));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public ExitDialogClickListener(CarSettingActivity term) {
        this.term = term;
    }
}
