package settings.ui;

import l.q.c.p;

public final class ResolutionSelectListener implements j.k.c.b {
    public final p selectedIndexResolution;

    public ResolutionSelectListener(p selectedIndexResolution) {
        this.selectedIndexResolution = selectedIndexResolution;
    }

    @Override
    public final void a(int index) {
        p selectedIndexResolution = this.selectedIndexResolution;
        // This only stores the picked index in the holder, and nothing is saved here.
        selectedIndexResolution.a = index;
    }
}
