package settings.ui;

import l.q.c.p;

public final class WhSizeSelectListener implements j.k.c.b {
    public final p selectedIndex;

    public WhSizeSelectListener(p selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void a(int index) {
        p selectedIndex = this.selectedIndex;
        // This only records the index in the holder and saves nothing.
        selectedIndex.a = index;
    }
}
