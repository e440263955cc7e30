/*
 * Click handler for TipsDialog's sure button that only dismisses the dialog and calls no further
 * listener.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public DismissClickListener(TipsDialog confirmDialog) {
        this.dialog = confirmDialog;
    }
    public final TipsDialog dialog;

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        dialog.dismiss();
    }
}
