/*
 * Turns forced landscape off on tap. It clears the static
 * ScreenCastFunctionsActivity.forceLandscape flag and sets the matching switch view to off, so the
 * screen agrees with the flag.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class ScreenCastSwitchOffListener implements View.OnClickListener {
    public final ScreenCastFunctionsActivity activity;

    public ScreenCastSwitchOffListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean landscape = ScreenCastFunctionsActivity.forceLandscape;
        ScreenCastFunctionsActivity.forceLandscape = false;
        this.activity.getForceLandscapeView().setSwitchStatus(false);
    }
}
