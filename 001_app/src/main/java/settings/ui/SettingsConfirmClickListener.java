package settings.ui;

import android.view.View;

import app.core.util.PrefsHelper;

import i.b.c.s;

import l.q.c.p;

public final class SettingsConfirmClickListener implements View.OnClickListener {
    public final p selectedIndex;
    public final p selectedIndexResolution;
    public final Runnable callback;
    public final j.n.a.b.i.c bottomSheetDialog;

    public SettingsConfirmClickListener(p selectedIndex, p selectedIndexResolution, Runnable callback, j.n.a.b.i.c bottomSheetDialog) {
        this.selectedIndex = selectedIndex;
        this.selectedIndexResolution = selectedIndexResolution;
        this.callback = callback;
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View v) {
        p selectedIndex = this.selectedIndex;
        p selectedIndexResolution = this.selectedIndexResolution;
        Runnable runnable = this.callback;
        s dialog = this.bottomSheetDialog;
        // Both indices are saved before the callback runs, so anything the callback reads from
        // prefs already sees the new values.
        PrefsHelper.saveValue("KEY_DISPLAY_WH_SIZE_INDEX", selectedIndex.a);
        PrefsHelper.saveValue("KEY_DISPLAY_VIDEO_RESOLUTION_INDEX", selectedIndexResolution.a);
        if (runnable != null) {
            runnable.run();
        }
        // The sheet is dismissed last, after saving, even when there is no callback.
        dialog.dismiss();
    }
}
