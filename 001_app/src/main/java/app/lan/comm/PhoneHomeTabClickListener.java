/*
 * Click handler for the guide dialog's confirm button that moves PhoneHomeActivity's view pager to
 * its second page; with any other activity type the click does nothing.
 */
package app.lan.comm;

import android.view.View;

import com.priledor.mycar.phone.view.PhoneHomeActivity;

import androidx.fragment.app.FragmentActivity;

public final class PhoneHomeTabClickListener implements View.OnClickListener {
    public final PhoneConnectManager manager;

    @Override
    public final void onClick(View it) {
        PhoneConnectManager phoneConnectManager = manager;
        FragmentActivity activity = phoneConnectManager.activity;
        if (activity instanceof PhoneHomeActivity) {
            ((PhoneHomeActivity) activity).viewPager.setCurrentItem(1);
        }
    }

    public PhoneHomeTabClickListener(PhoneConnectManager phoneConnectManager) {
        manager = phoneConnectManager;
    }
}
