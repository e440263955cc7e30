/*
 * Refreshes the controller's full settings view on every touch event without consuming it.
 */
package app.car.control;

import android.view.MotionEvent;
import android.view.View;

public final class ScreenTouchListener implements View.OnTouchListener {
    public final FloatViewController grid;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        FloatViewController grid = this.grid;
        grid.updateFullSettings();
        // Returning false leaves the event to the view's normal touch handling.
        return false;
    }

    public ScreenTouchListener(FloatViewController grid) {
        this.grid = grid;
    }
}
