/*
 * Sure-button handler for ConfirmDialog. It dismisses the dialog, then passes the clicked view to
 * sureListener, read at click time, when one is set.
 */
package app.dialog;

import android.view.View;

public final class SureClickListener implements View.OnClickListener {
    public SureClickListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    public final ConfirmDialog dialog;

    @Override
    public final void onClick(View it) {
        ConfirmDialog dialog = this.dialog;
        dialog.dismiss();
        View.OnClickListener onClickListener = dialog.sureListener;
        if (onClickListener != null) {
            onClickListener.onClick(it);
        }
    }
}
