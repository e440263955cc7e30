/*
 * A click starts the system screen for Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS from the
 * held MustSettingActivity. It uses startActivity, not startActivityForResult, so no result comes
 * back and nothing is checked or stored here.
 */
package app.phone.listener;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.priledor.mycar.phone.view.MustSettingActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * Notification row of the must-setting screen: opens the notification access settings.
 */
public final class NotificationSettingClick implements MyFuncSettingView.OnSettingClickListener {
    public final MustSettingActivity activity;

    public NotificationSettingClick(MustSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
