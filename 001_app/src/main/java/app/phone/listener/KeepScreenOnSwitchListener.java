/*
 * Every click calls showPermissionDialog(false) on the held CastFunctionsActivity, whatever the
 * switch shows. No preference is written here; PermissionConfirmedClickListener is what stores the
 * keep-screen-on flag.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * Keep-screen-on switch of the cast-function screen: turning it on asks for the background pop-up permission first.
 */
public final class KeepScreenOnSwitchListener implements View.OnClickListener {
    public final CastFunctionsActivity activity;

    public KeepScreenOnSwitchListener(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showPermissionDialog(false);
    }
}
