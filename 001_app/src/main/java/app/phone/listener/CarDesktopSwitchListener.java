/*
 * Click handler that stores the car-desktop switch's current state under
 * KEY_SP_IS_OPEN_CAR_HOME_THEME after each tap.
 */
package app.phone.listener;

import app.core.util.PrefsHelper;
import com.priledor.mycar.phone.widget.MyFuncSettingView;
import android.view.View;

import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * Car-desktop switch of the cast-function screen: stores the switch state.
 */
public final class CarDesktopSwitchListener implements View.OnClickListener {
    public final CastFunctionsActivity activity;

    public CarDesktopSwitchListener(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // getValue returns the row, cast to MyFuncSettingView. The status it reads is the one
        // after the tap, and it is saved as is.
        PrefsHelper.saveValue("KEY_SP_IS_OPEN_CAR_HOME_THEME", ((MyFuncSettingView) activity.carDesktopSettingLazy.getValue()).getSwitchStatus());
    }
}
