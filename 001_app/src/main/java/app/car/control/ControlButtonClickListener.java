/*
 * Each click refreshes the controller's full settings view first, then forwards key code 4 through
 * FloatViewController.sendKey.
 */
package app.car.control;

import android.view.View;

public final class ControlButtonClickListener implements View.OnClickListener {
    public final FloatViewController grid;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FloatViewController grid = this.grid;
        grid.updateFullSettings();
        grid.sendKey(4);
    }

    public ControlButtonClickListener(FloatViewController grid) {
        this.grid = grid;
    }
}
