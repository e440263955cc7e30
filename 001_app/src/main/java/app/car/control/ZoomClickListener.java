/*
 * Shrinks the floating video by one percent per click while layout editing is enabled. It stores
 * the new scale in FloatViewController.scale and applies it through the ScaleController in
 * FloatListenerHolder.
 */
package app.car.control;

import android.view.View;

import com.priledor.mycar.car.CarService;

public final class ZoomClickListener implements View.OnClickListener {
    public static final ZoomClickListener instance = new ZoomClickListener();

    @Override
    public final void onClick(View v) {
        float f = FloatViewController.scale;
        // With layout editing off, the scale is left as it is.
        if (CarService.layoutEnabled) {
            // The steps compound. Example: 1.0 gives 0.99, then 0.9801.
            FloatViewController.scale = f * 0.99f;
            FloatListener scaleTarget = FloatListenerHolder.listener;
            if (scaleTarget != null) {
                ((ScaleController) scaleTarget).applyScale(FloatViewController.scale);
            }
        }
    }
}
