/*
 * On click, reads the second-screen row's switch status from the held activity and saves it under
 * SP_KEY_SECOND_SCREEN_IS_VALID. The stored value mirrors what the switch shows at that moment.
 */
package app.phone.listener;

import app.core.util.PrefsHelper;
import android.view.View;

import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * Second-screen switch of the cast-function screen: stores the switch state.
 */
public final class SecondScreenSwitchListener implements View.OnClickListener {
    public final CastFunctionsActivity activity;

    public SecondScreenSwitchListener(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PrefsHelper.saveValue("SP_KEY_SECOND_SCREEN_IS_VALID", activity.getSecondScreenSetting().getSwitchStatus());
    }
}
