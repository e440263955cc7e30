/*
 * Turns on the keep-phone-bright option. It saves true under KEY_IS_KEEP_PHONE_ALL_BRIGHT, then
 * turns on the matching switch on the screencast functions screen.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

import app.core.util.PrefsHelper;

/**
 * Turns on the keep-phone-bright option and updates its switch.
 */
public final class KeepBrightClick implements View.OnClickListener {

    public final ScreenCastFunctionsActivity activity;

    public KeepBrightClick(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ScreenCastFunctionsActivity a = activity;
        PrefsHelper.saveValue("KEY_IS_KEEP_PHONE_ALL_BRIGHT", Boolean.TRUE);
        // The switch is updated after the value is saved, so the view matches the stored state.
        // This click can only turn the option on.
        a.getKeepBrightView().setSwitchStatus(true);
    }
}
