/*
 * Turns a login reply into a token for a TokenResultCallback. A usable token is cached in
 * PrefsHelper together with the time it was received.
 */
package app.update.pay;

import com.hjq.http.listener.OnHttpListener;
import android.text.TextUtils;

import app.core.AppConfig;
import app.core.util.PrefsHelper;

import com.priledor.mycar.phone.bean.HttpData;
import com.priledor.mycar.phone.bean.LoginBean;

import okhttp3.Call;

public final class LoginCallback implements OnHttpListener<HttpData<LoginBean>> {
    public final TokenResultCallback callback;

    public LoginCallback(TokenResultCallback tokenResultCallback) {
        this.callback = tokenResultCallback;
    }

    @Override
    public void onSucceed(HttpData<LoginBean> result) {
        HttpData loginBeanHttpData = (HttpData) result;
        // Stays empty unless the reply succeeded with a non-empty token. The callback therefore
        // gets an empty string for a rejected or tokenless login, and null only from onFail.
        String str = "";
        if (loginBeanHttpData != null && loginBeanHttpData.isRequestSucceed()) {
            LoginBean data = (LoginBean) loginBeanHttpData.getData();
            if (data != null && !TextUtils.isEmpty(data.getToken())) {
                str = data.getToken();
                PrefsHelper.saveValue("SP_KEY_TOKEN", str);
                AppConfig.sdCardPath = str;
                // Written after the token, so the stored time marks when this token was obtained.
                PrefsHelper.saveValue("SP_KEY_TOKEN_REFRESH_TIME", System.currentTimeMillis());
            }
        }

        TokenResultCallback callback = this.callback;
        if (callback != null)
            callback.onToken(str);
    }

    @Override
    public void onStart(Call call) {
        OnHttpListener.super.onStart(call);
    }

    @Override
    public void onFail(Exception exc) {
        // A network failure passes null rather than an empty string, so receivers must handle
        // both.
        TokenResultCallback callback = this.callback;
        if (callback != null)
            callback.onToken(null);
    }

    @Override
    public void onSucceed(HttpData<LoginBean> result, boolean cache) {
        OnHttpListener.super.onSucceed(result, cache);
    }

    @Override
    public void onEnd(Call call) {
        OnHttpListener.super.onEnd(call);
    }
}
