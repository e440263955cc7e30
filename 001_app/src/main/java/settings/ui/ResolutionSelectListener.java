/*
 * Copies each wheel selection index into the shared IntRef's element, so any code holding the same
 * IntRef sees the latest resolution choice. The index is not range-checked or saved here.
 */
package settings.ui;

import com.contrarywind.listener.OnItemSelectedListener;

import kotlin.jvm.internal.Ref;

public final class ResolutionSelectListener implements OnItemSelectedListener {
    public final Ref.IntRef selectedIndexResolution;

    public ResolutionSelectListener(Ref.IntRef selectedIndexResolution) {
        this.selectedIndexResolution = selectedIndexResolution;
    }

    @Override
    public final void onItemSelected(int index) {
        Ref.IntRef selectedIndexResolution = this.selectedIndexResolution;
        selectedIndexResolution.element = index;
    }
}
