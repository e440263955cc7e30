/*
 * Hides the car service's video view on click. It reaches the service through the listener in
 * FloatListenerHolder, cast to ScaleController, and does nothing while that holder is empty.
 */
package app.car.control;

import android.view.View;

import com.priledor.mycar.car.CarService;

public final class CarServiceClickListener implements View.OnClickListener {
    public static final CarServiceClickListener instance = new CarServiceClickListener();

    @Override
    public final void onClick(View v) {
        FloatListener scaleTarget = FloatListenerHolder.listener;
        if (scaleTarget != null) {
            CarService service = ((ScaleController) scaleTarget).service;
            service.hideVideoView();
        }
    }
}
