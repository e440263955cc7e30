/*
 * Click handler on the ADB switch: it sets the switch back to AdbManager.adbEnabled and opens the
 * ADB service setup.
 */
package app.phone.listener;

import app.core.util.AdbManager;
import com.priledor.mycar.phone.view.AdbServerSettingActivity;
import android.view.View;

import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * ADB switch of the cast-function screen: the switch keeps the service state and the ADB setup opens.
 */
public final class AdbSwitchListener implements View.OnClickListener {
    public final CastFunctionsActivity activity;

    public AdbSwitchListener(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Undoes the tap's toggle, so the switch shows the service flag and not the user's choice.
        activity.getAdbSetting().setSwitchStatus(AdbManager.adbEnabled);
        AdbServerSettingActivity.start(activity);
    }
}
