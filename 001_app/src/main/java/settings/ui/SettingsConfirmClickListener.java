/*
 * Confirms the display settings sheet. It saves the two selected indices under their preference
 * keys, reading them from the IntRefs at tap time. It then runs the optional callback and finally
 * dismisses the bottom sheet.
 */
package settings.ui;

import android.view.View;

import app.core.util.PrefsHelper;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.internal.Ref;

public final class SettingsConfirmClickListener implements View.OnClickListener {
    public final Ref.IntRef selectedIndex;
    public final Ref.IntRef selectedIndexResolution;
    public final Runnable callback;
    public final BottomSheetDialog bottomSheetDialog;

    public SettingsConfirmClickListener(Ref.IntRef selectedIndex, Ref.IntRef selectedIndexResolution, Runnable callback, BottomSheetDialog bottomSheetDialog) {
        this.selectedIndex = selectedIndex;
        this.selectedIndexResolution = selectedIndexResolution;
        this.callback = callback;
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View v) {
        Ref.IntRef selectedIndex = this.selectedIndex;
        Ref.IntRef selectedIndexResolution = this.selectedIndexResolution;
        Runnable runnable = this.callback;
        AppCompatDialog dialog = this.bottomSheetDialog;
        // element is read at click time, so the saved values are the last selections written by
        // whatever shares these IntRefs, not the values at construction.
        PrefsHelper.saveValue("KEY_DISPLAY_WH_SIZE_INDEX", selectedIndex.element);
        PrefsHelper.saveValue("KEY_DISPLAY_VIDEO_RESOLUTION_INDEX", selectedIndexResolution.element);
        // The callback runs after both saves and before the sheet is dismissed; a null callback is
        // skipped.
        if (runnable != null) {
            runnable.run();
        }
        // dismiss, unlike hide, ends the dialog, so a confirmed sheet has to be rebuilt before it
        // can be shown again.
        dialog.dismiss();
    }
}
