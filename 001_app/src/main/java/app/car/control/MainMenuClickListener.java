/*
 * Forwards a click on a main-menu item to the activity behind its MenuHolder. The activity is read
 * from the holder at click time.
 */
package app.car.control;

import android.view.View;

import com.priledor.mycar.car.CarMainActivity;

public final class MainMenuClickListener implements View.OnClickListener {

    public final CarMainActivity.MenuHolder holder;

    public MainMenuClickListener(CarMainActivity.MenuHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        CarMainActivity activity = holder.activity;
        activity.handleClick();
    }
}
