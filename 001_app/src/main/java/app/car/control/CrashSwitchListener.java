/*
 * Saves the switch's checked state to preferences under the crash-switch key on every toggle. The
 * one stateless instance can serve any such switch.
 */
package app.car.control;

import android.widget.CompoundButton;

import app.core.util.PrefsHelper;

public final class CrashSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public static final CrashSwitchListener instance = new CrashSwitchListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.saveValue("SP_KEY_OPEN_APP_CRASH_SWITCH", isChecked);
    }
}
