/*
 * Opens the clicked app's package through AppListManager.openAppInBackground with the fragment's
 * context. Below API level 26 a click does nothing.
 */
package app.mycar.phone.secondscreen;

import android.os.Build;

import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.diffscreen.SecondScreenMoreFunctionFragment;

import app.mycar.phone.secondscreen.adapter.AppListAdapter.AppClickCallback;
import app.launch.AppListManager;

public final class AppClickListener implements AppClickCallback {
    public final SecondScreenMoreFunctionFragment fragment;

    @Override
    public void onAppClick(AppInfoBean appInfoBean) {
        // Throws NullPointerException right away if fragment is null.
        fragment.getClass();
        if (Build.VERSION.SDK_INT >= 26) {
            AppListManager.openAppInBackground(fragment.getContext(), appInfoBean.getPackageName());
        }

    }

    public AppClickListener(SecondScreenMoreFunctionFragment fragment) {
        this.fragment = fragment;
    }
}
