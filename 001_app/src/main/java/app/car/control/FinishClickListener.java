/*
 * Closes the settings activity it was created with when the bound view is clicked.
 */
package app.car.control;

import android.view.View;

import com.priledor.mycar.car.CarSettingActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final CarSettingActivity term;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any view wired to this listener ends the activity.
        this.term.finish();
    }

    public FinishClickListener(CarSettingActivity term) {
        this.term = term;
    }
}
