/*
 * Starts the payment flow for a device number. It logs a pay_click analytics event, shows loading
 * and creates a PayStarter for the fragment and device. A cached token less than a day old goes
 * straight to that PayStarter. Otherwise a login request is posted, and its result goes to a
 * LoginCallback wrapping the same PayStarter.
 */
package app.phone.listener;

import com.hjq.http.EasyHttp;
import com.hjq.http.request.PostRequest;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.priledor.mycar.net.api.LoginApi;
import com.umeng.analytics.MobclickAgent;

import app.core.AppConfig;
import app.core.util.PrefsHelper;
import app.update.pay.LoginCallback;
import kotlin.jvm.internal.Intrinsics;

/**
 * Starts the payment flow, logging in first unless a fresh token is cached.
 */
public final class PayLoginRunnable implements Runnable {

    public final SettingsFragment fragment;
    public final String deviceNo;

    public PayLoginRunnable(SettingsFragment fragment, String deviceNo) {
        this.fragment = fragment;
        this.deviceNo = deviceNo;
    }

    @Override
    public final void run() {
        SettingsFragment ctx = fragment;
        String dev = deviceNo;
        int flag = SettingsFragment.DEFAULT_VALUE;
        // Both checks throw if the fragment or the device number is null, before any event is
        // logged.
        Intrinsics.checkNotNullParameter(ctx, "this$0");
        Intrinsics.checkNotNullParameter(dev, "$deviceNo");
        MobclickAgent.onEvent(com.blankj.utilcode.util.Utils.getApp(), "pay_click");
        ctx.showLoading();
        FragmentActivity act = ctx.getActivity();
        PayStarter cb = new PayStarter(ctx, dev);
        // When the fragment is detached there is no activity, so nothing after the loading
        // indicator runs.
        if (act != null) {
            Object expObj = PrefsHelper.getValue("SP_KEY_TOKEN_REFRESH_TIME", 0L);
            Object cacheObj = PrefsHelper.getValue("SP_KEY_TOKEN", "");
            // The token and its refresh time are read with defaults of "" and 0, so a missing
            // entry fails the freshness test and leads to a login.
            if (cacheObj != null && expObj != null) {
                String cached = (String) cacheObj;
                long exp = (Long) expObj;
                // A cached token is reused for one day
                if (!TextUtils.isEmpty(cached) && System.currentTimeMillis() - exp < 86400000L) {
                    AppConfig.sdCardPath = cached;
                    // The cached token goes straight to PayStarter, and the method returns without
                    // any network call.
                    cb.onToken(cached);
                    return;
                }
            }
            PostRequest builder = EasyHttp.post(act);
            LoginApi api = new LoginApi();
            // The login request is built with fixed account details set on the LoginApi before it
            // is posted.
            api.setPassword("YOUR_LOGIN_PASSWORD");
            api.setEmail("account@mail.example");
            builder.api(api);
            builder.request(new LoginCallback(cb));
        }
    }
}
