/*
 * Saves the car home theme switch by reading the switch's current status from the activity on each
 * click and storing that boolean under the theme preference key.
 */
package app.phone.listener;

import android.view.View;

import app.core.util.PrefsHelper;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class CarHomeThemeClickListener implements View.OnClickListener {
    public final ScreenCastFunctionsActivity activity;

    @Override
    public final void onClick(View view) {
        ScreenCastFunctionsActivity screenCastFunctionsActivity = this.activity;
        // Saves whatever the switch reports at click time; this listener never flips it itself.
        PrefsHelper.saveValue("KEY_SP_IS_OPEN_CAR_HOME_THEME", Boolean.valueOf(screenCastFunctionsActivity.getCarHomeThemeView().getSwitchStatus()));
    }

    public CarHomeThemeClickListener(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
        this.activity = screenCastFunctionsActivity;
    }
}
