package app.update.pay;

import android.text.TextUtils;

import app.core.AppConfig;
import app.core.util.PrefsHelper;

import com.priledor.mycar.phone.bean.HttpData;
import com.priledor.mycar.phone.bean.LoginBean;

import okhttp3.Call;

public final class LoginCallback implements j.p.b.p.b {
    public final TokenResultCallback callback;

    public LoginCallback(TokenResultCallback tokenResultCallback) {
        this.callback = tokenResultCallback;
    }

    @Override
    public void d(Object result) {
        HttpData loginBeanHttpData = (HttpData) result;
        String str = "";
        if (loginBeanHttpData != null && loginBeanHttpData.isRequestSucceed()) {
            LoginBean data = (LoginBean) loginBeanHttpData.getData();
            if (data != null && !TextUtils.isEmpty(data.getToken())) {
                str = data.getToken();
                PrefsHelper.saveValue("SP_KEY_TOKEN", str);
                AppConfig.sdCardPath = str;
                PrefsHelper.saveValue("SP_KEY_TOKEN_REFRESH_TIME", System.currentTimeMillis());
            }
        }

        TokenResultCallback callback = this.callback;
        if (callback != null)
            callback.onToken(str);
    }

    @Override
    public void a(Call call) {
        j.p.b.p.a.b(this, call);
    }

    @Override
    public void e(Exception exc) {
        TokenResultCallback callback = this.callback;
        if (callback != null)
            callback.onToken(null);
    }

    @Override
    public void f(Object result, boolean cache) {
        j.p.b.p.a.c(this, result, cache);
    }

    @Override
    public void g(Call call) {
        j.p.b.p.a.a(this, call);
    }
}
