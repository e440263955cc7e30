package app.car.control;

import android.view.View;

/**
 * When run, hides the controller's full settings container with GONE, so it no longer takes layout
 * space.
 */
public final class HideViewTask implements Runnable {
    public final FloatViewController grid;

    @Override // java.lang.Runnable
    public final void run() {
        FloatViewController grid = this.grid;
        grid.fullSettingsContainer.setVisibility(View.GONE);
    }

    public HideViewTask(FloatViewController grid) {
        this.grid = grid;
    }
}
