package app.mycar.phone.secondscreen;

import android.os.Build;

import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.diffscreen.MoreFunctionFragment;

import app.mycar.phone.secondscreen.adapter.AppAdapter.AppClickCallback;
import app.launch.AppListManager;

import kotlin.jvm.internal.Intrinsics;

public final class AppClickListener implements AppClickCallback {
    public final MoreFunctionFragment fragment;

    @Override
    public void onAppClick(AppInfoBean appInfoBean) {
        Intrinsics.checkNotNullParameter(appInfoBean, "appInfoBean");
        Intrinsics.stringPlus("MoreFunctionFragment click appInfoBean = ", appInfoBean.getAppName());
        int spanCountDefault = MoreFunctionFragment.spanCountDefault;
        fragment.getClass();
        if (Build.VERSION.SDK_INT >= 26) {
            AppListManager.openAppInBackground(fragment.getContext(), appInfoBean.getPackageName());
        }


    }

    public AppClickListener(MoreFunctionFragment fragment) {
        this.fragment = fragment;
    }
}
