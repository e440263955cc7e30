/*
 * Each click refreshes the full settings view; only while the phone screen is shown does it raise
 * the shared scale by 1 percent and push it to the registered listener.
 */
package app.car.control;

import android.view.View;

import com.priledor.mycar.car.CarService;

public final class ZoomInClickListener2 implements View.OnClickListener {
    public final FloatViewController grid;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FloatViewController grid = this.grid;
        grid.updateFullSettings();
        if (CarService.phoneScreenShown) {
            // Scale compounds per click: 1.0 becomes 1.01, then 1.0201. One zoom in and one zoom
            // out give 0.9999, not 1.0.
            FloatViewController.scale *= 1.01F;
            // A registered listener must be a ScaleController, or the cast throws.
            FloatListener callback = FloatListenerHolder.listener;
            if (callback != null) {
                float scale = FloatViewController.scale;
                ((ScaleController) callback).applyScale(scale);
            }
        }
    }

    public ZoomInClickListener2(FloatViewController grid) {
        this.grid = grid;
    }
}
