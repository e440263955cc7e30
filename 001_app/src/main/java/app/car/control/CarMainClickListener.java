/*
 * Forwards each click on the view it is set on to the activity's handleClick.
 */
package app.car.control;

import android.view.View;

import com.priledor.mycar.car.CarMainActivity;

public final class CarMainClickListener implements View.OnClickListener {
    public final CarMainActivity activity;

    public CarMainClickListener(CarMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.handleClick();
    }
}
