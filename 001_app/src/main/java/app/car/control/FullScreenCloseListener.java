/*
 * Finishes the full-screen activity it was built with on any click on its view.
 */
package app.car.control;

import android.view.View;

import com.priledor.mycar.car.CarFullScreenActivity;

public final class FullScreenCloseListener implements View.OnClickListener {

    public final CarFullScreenActivity activity;

    public FullScreenCloseListener(CarFullScreenActivity activity) {
        this.activity =  activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
