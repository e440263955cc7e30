/*
 * Click listener that passes the settings fragment's host activity to NavigationHelper.openPage.
 * Unlike ScreenCastStopClickListener, which calls the same helper, it sets no transition.
 */
package app.phone.listener;

import android.view.View;

import app.car.phone.helper.NavigationHelper;

public final class OpenSettingsClickListener implements View.OnClickListener {
    public final SettingsFragment host;

    @Override
    public final void onClick(View view) {
        SettingsFragment phoneSettingFragment = this.host;
        NavigationHelper.openPage(phoneSettingFragment.getActivity());
    }

    public OpenSettingsClickListener(SettingsFragment phoneSettingFragment) {
        this.host = phoneSettingFragment;
    }
}
