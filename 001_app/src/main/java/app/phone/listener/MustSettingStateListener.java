/*
 * Each ADB state change rewrites the right-hand text of the held MustSettingActivity's ADB row,
 * then restyles it.
 */
package app.phone.listener;

import app.core.util.AdbManager;
import com.priledor.mycar.phone.view.MustSettingActivity;

/**
 * While the must-setting screen is open: its ADB row follows the ADB service state.
 */
public final class MustSettingStateListener implements AdbManager.Listener {
    public final MustSettingActivity activity;

    public MustSettingStateListener(MustSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdbStateChanged(boolean enabled) {
        // True shows 已开启 and false shows 必须设置; styleRightText runs afterwards so the style is
        // applied to the new text.
        activity.getAdbView().rightText.setText(enabled ? "已开启" : "必须设置");
        activity.getAdbView().styleRightText();
    }
}
