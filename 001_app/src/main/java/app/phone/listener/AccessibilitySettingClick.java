/*
 * Click handler for a MyFuncSettingView row that starts the system accessibility settings from the
 * given MustSettingActivity.
 */
package app.phone.listener;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.priledor.mycar.phone.view.MustSettingActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * Accessibility row of the must-setting screen: opens the accessibility settings.
 */
public final class AccessibilitySettingClick implements MyFuncSettingView.OnSettingClickListener {
    public final MustSettingActivity activity;

    public AccessibilitySettingClick(MustSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A plain settings action with no extras, so the user picks the service there.
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
