/*
 * Closes the screencast functions screen when the bound view is tapped, by finishing the activity
 * given at construction.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final ScreenCastFunctionsActivity activity;

    public FinishClickListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
