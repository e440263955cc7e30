/*
 * Copies each wheel selection index into the shared IntRef's element, so any code holding the same
 * IntRef sees the latest size choice. Nothing is checked or saved here.
 */
package settings.ui;

import com.contrarywind.listener.OnItemSelectedListener;

import kotlin.jvm.internal.Ref;

public final class WhSizeSelectListener implements OnItemSelectedListener {
    public final Ref.IntRef selectedIndex;

    public WhSizeSelectListener(Ref.IntRef selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void onItemSelected(int index) {
        Ref.IntRef selectedIndex = this.selectedIndex;
        selectedIndex.element = index;
    }
}
