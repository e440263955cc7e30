/*
 * Turns automatic screen brightness off by saving false under its preference key and setting the
 * activity's switch to off, so the stored value and the visible toggle match.
 */
package app.phone.listener;

import android.view.View;

import app.core.util.PrefsHelper;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class AutoBrightOffClickListener implements View.OnClickListener {
    public final ScreenCastFunctionsActivity activity;

    @Override
    public final void onClick(View view) {
        ScreenCastFunctionsActivity screenCastFunctionsActivity = this.activity;
        PrefsHelper.saveValue("KEY_SP_IS_AUTO_SCREEN_BRIGHT", Boolean.valueOf(false));
        // The switch is set directly here rather than read back.
        screenCastFunctionsActivity.getAutoBrightnessView().setSwitchStatus(false);
    }

    public AutoBrightOffClickListener(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
        this.activity = screenCastFunctionsActivity;
    }
}
