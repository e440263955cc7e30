/*
 * MyFuncSettingView row handler that starts the system request to leave this app out of battery
 * optimisation.
 */
package app.phone.listener;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.priledor.mycar.phone.view.MustSettingActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * Battery row of the must-setting screen: asks to leave this app out of battery optimisation.
 */
public final class BatterySettingClick implements MyFuncSettingView.OnSettingClickListener {
    public final MustSettingActivity activity;

    public BatterySettingClick(MustSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The package: URI names this app's own package, so the system request concerns this app
        // alone.
        activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.getPackageName())));
    }
}
