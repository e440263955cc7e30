/*
 * Toggles the ad setting on each click: it reads the stored flag (default true), inverts it, shows
 * the new state on the activity's switch row, then saves it, so the row always mirrors the saved
 * value.
 */
package app.phone.listener;

import android.view.View;

import app.core.util.PrefsHelper;
import com.priledor.mycar.phone.view.NotifyActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

public final class AdSwitchListener implements View.OnClickListener {

    public final NotifyActivity activity;

    public AdSwitchListener(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean newValue = !PrefsHelper.getBoolean2("setting_ad_btn", true);
        ((MyOneLineView) activity.adSwitchView.getValue()).setSwitchStatus(newValue);
        PrefsHelper.saveValue("setting_ad_btn", newValue);
    }

}
