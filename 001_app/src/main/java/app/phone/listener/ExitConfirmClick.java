package app.phone.listener;

import android.view.View;

import app.dialog.ConfirmDialog;

/**
 * Asks the user to confirm leaving the app.
 */
public final class ExitConfirmClick implements View.OnClickListener {

    public final SettingsFragment fragment;

    public ExitConfirmClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SettingsFragment f = fragment;
        ConfirmDialog d = new ConfirmDialog(f.getContext());
        // 65% of the screen width, narrower than the 75% tip dialogs: a 1080 px screen gives 702
        // px.
        d.setDialogWidth((int) (0.65 * f.getContext().getResources().getDisplayMetrics().widthPixels));
        d.setSureText("退出");
        d.setTitleText("是否退出车机投屏宝");
        // Only the confirm button runs ExitAppClickListener2.INSTANCE; tapping outside just
        // dismisses the dialog.
        d.setSureListener(ExitAppClickListener2.INSTANCE);
        d.setCanceledOnTouchOutside(true);
        d.show();
    }
}
