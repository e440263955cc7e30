/*
 * Each click refreshes the full settings view; only while the phone screen is shown does it lower
 * the shared scale by 1 percent and push it to the registered listener.
 */
package app.car.control;

import android.view.View;

import com.priledor.mycar.car.CarService;

public final class ZoomOutClickListener implements View.OnClickListener {
    public final FloatViewController grid;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FloatViewController grid = this.grid;
        grid.updateFullSettings();
        if (CarService.phoneScreenShown) {
            // Scale compounds per click: 1.0 becomes 0.99, then 0.9801. It never reaches zero, and
            // there is no lower bound.
            FloatViewController.scale *= 0.99F;
            FloatListener callback = FloatListenerHolder.listener;
            // A registered listener must be a ScaleController, or the cast throws.
            if (callback != null) {
                float scale = FloatViewController.scale;
                ((ScaleController) callback).applyScale(scale);
            }
        }
    }

    public ZoomOutClickListener(FloatViewController grid) {
        this.grid = grid;
    }
}
