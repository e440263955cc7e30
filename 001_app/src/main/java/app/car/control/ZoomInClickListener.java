/*
 * A shared click handler that grows the shared float scale by 1 percent per click while layout is
 * enabled, then pushes the new value to the registered listener. For example, three clicks from
 * 1.0 give 1.01^3 ≈ 1.0303; setMode resets it to 1.0.
 */
package app.car.control;

import android.view.View;

import com.priledor.mycar.car.CarService;

public final class ZoomInClickListener implements View.OnClickListener {
    public static final ZoomInClickListener INSTANCE = new ZoomInClickListener();

    @Override
    public final void onClick(View view) {
        // When layoutEnabled is false, the click is ignored and the scale is unchanged.
        if (CarService.layoutEnabled) {
            FloatViewController.scale *= 1.01f;
            FloatListener floatListener = FloatListenerHolder.listener;
            if (floatListener != null) {
                // The cast assumes ScaleController; any other listener type throws.
                float scale = FloatViewController.scale;
                ((ScaleController) floatListener).applyScale(scale);
            }
        }
    }

    public ZoomInClickListener() {
    }
}
