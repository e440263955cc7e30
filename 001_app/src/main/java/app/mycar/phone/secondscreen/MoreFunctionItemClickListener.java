/*
 * Launches the tapped app in the theme grid by package name through AppListManager, using the
 * context that CarThemeFragment stored in onCreate.
 */
package app.mycar.phone.secondscreen;

import android.content.Context;
import android.os.Build;

import com.priledor.mycar.phone.bean.AppInfoBean;

import app.launch.AppListManager;
import app.mycar.phone.secondscreen.adapter.AppListAdapter;

public final class MoreFunctionItemClickListener implements AppListAdapter.AppClickCallback {
    public final CarThemeFragment fragment;

    public MoreFunctionItemClickListener(CarThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAppClick(AppInfoBean appInfoBean) {
        // Below API 26 the click is ignored and nothing is launched.
        if (Build.VERSION.SDK_INT >= 26) {
            Context context = this.fragment.context;
            AppListManager.launchApp(context, appInfoBean.getPackageName());
        }
    }

}
