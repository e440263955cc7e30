/*
 * Keeps PhoneHomeActivity's tab appearance in step with TabLayout selection through its static
 * updateTab helper.
 */
package app.phone.listener;

import com.google.android.material.tabs.TabLayout;
import com.priledor.mycar.phone.view.PhoneHomeActivity;

/**
 * Forwards tab callbacks to PhoneHomeActivity.updateTab. Selection passes true, unselection
 * passes false, and reselection does nothing.
 */
public class PhoneHomeTabListener implements TabLayout.OnTabSelectedListener {
    public final PhoneHomeActivity activity;

    /**
     * Empty, so tapping the current tab leaves it unchanged.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public PhoneHomeTabListener(PhoneHomeActivity phoneHomeActivity) {
        this.activity = phoneHomeActivity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // TabLayout reports the old tab here before the new one reaches onTabSelected, so the
        // false update lands first.
        PhoneHomeActivity.updateTab(this.activity, tab, false);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        PhoneHomeActivity.updateTab(this.activity, tab, true);
    }
}
