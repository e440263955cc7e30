/*
 * Closes the settings screen when the bound view is tapped, by finishing the SettingActivity given
 * at construction.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.SettingActivity;

public final class SettingFinishListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingFinishListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
