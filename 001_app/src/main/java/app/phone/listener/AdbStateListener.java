/*
 * AdbManager listener that copies each reported ADB state onto the ADB switch of the cast-function
 * screen.
 */
package app.phone.listener;

import app.core.util.AdbManager;
import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * While the cast-function screen is open: its ADB switch follows the ADB service state.
 */
public final class AdbStateListener implements AdbManager.Listener {
    public final CastFunctionsActivity activity;

    public AdbStateListener(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdbStateChanged(boolean enabled) {
        // Only the shown switch changes; nothing is stored.
        activity.getAdbSetting().setSwitchStatus(enabled);
    }
}
