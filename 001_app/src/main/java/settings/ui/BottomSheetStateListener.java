package settings.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Reacts to state changes of the given dialog's bottom sheet.
 */
public final class BottomSheetStateListener extends BottomSheetBehavior.d {
    public final j.n.a.b.i.c bottomSheetDialog;

    public BottomSheetStateListener(j.n.a.b.i.c bottomSheetDialog) {
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public void a(View bottomSheet, float slideOffset) {
    }

    @Override
    public void b(View bottomSheet, int newState) {
        // on state 1 switch the sheet's behavior to state 3
        if (newState == 1) {
            this.bottomSheetDialog.d().K(3);
        }
    }
}
