/*
 * Cancel-button handler for ConfirmDialog. It dismisses the dialog first, then passes the click to
 * cancelListener, read at click time, when one is set.
 */
package app.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener{
    public CancelClickListener (ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }
    public final ConfirmDialog dialog;

    @Override
    public final void onClick(View view) {
        ConfirmDialog dialog = this.dialog;
        dialog.dismiss();
        View.OnClickListener onClickListener = dialog.cancelListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }
}
