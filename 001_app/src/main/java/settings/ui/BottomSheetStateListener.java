/*
 * Watches a bottom sheet dialog's state and asks the dialog's behavior for the expanded state
 * whenever the sheet enters the dragging state. The aim is that a drag is answered by expanding
 * the sheet.
 */
package settings.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetStateListener extends BottomSheetBehavior.BottomSheetCallback {
    public final BottomSheetDialog bottomSheetDialog;

    public BottomSheetStateListener(BottomSheetDialog bottomSheetDialog) {
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // on state 1 switch the sheet's behavior to state 3
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            this.bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
