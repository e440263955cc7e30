package app.phone.listener;

import com.google.android.material.tabs.TabLayout;
import com.priledor.mycar.phone.view.PhoneHomeActivity;

/**
 * Forwards tab callbacks to PhoneHomeActivity.updateTab. c passes true, b passes false, and a does
 * nothing.
 */
public class PhoneHomeTabListener implements TabLayout.d {
    public final PhoneHomeActivity activity;

    @Override
    public void a(TabLayout.g tab) {
    }

    public PhoneHomeTabListener(PhoneHomeActivity phoneHomeActivity) {
        this.activity = phoneHomeActivity;
    }

    @Override
    public void b(TabLayout.g tab) {
        PhoneHomeActivity.updateTab(this.activity, tab, false);
    }

    @Override
    public void c(TabLayout.g tab) {
        PhoneHomeActivity.updateTab(this.activity, tab, true);
    }
}
