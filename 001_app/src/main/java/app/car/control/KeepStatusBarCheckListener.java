/*
 * Shared stateless listener that stores whether the status bar should stay shown each time the
 * switch changes.
 */
package app.car.control;

import android.widget.CompoundButton;

import app.core.util.PrefsHelper;

public final class KeepStatusBarCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final KeepStatusBarCheckListener INSTANCE = new KeepStatusBarCheckListener();

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only persists the value; nothing else reacts here.
        PrefsHelper.saveValue("SP_KEY_STATUS_BAR_KEEP_SHOW", isChecked);
    }
}
