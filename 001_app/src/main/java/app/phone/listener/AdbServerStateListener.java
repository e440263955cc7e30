/*
 * AdbManager listener that enables the ADB setup screen's start button only while the reported ADB
 * state is off.
 */
package app.phone.listener;

import android.view.View;

import app.core.util.AdbManager;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.AdbServerSettingActivity;

/**
 * While the ADB setup screen is open: the start button is off once the ADB service is open.
 */
public final class AdbServerStateListener implements AdbManager.Listener {
    public final AdbServerSettingActivity activity;

    public AdbServerStateListener(AdbServerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdbStateChanged(boolean enabled) {
        // Runs on every reported change, so the button always matches the latest state.
        View start = activity.getCachedView(R.id.btn_start);
        start.setEnabled(!enabled);
    }
}
