/*
 * Receives the reply to the free-use count submission that FreeUseCountSubmitter starts. Neither
 * success nor failure changes any state or tells the caller anything. The remaining listener
 * methods keep the library defaults.
 */
package app.update.pay;

import com.hjq.http.listener.OnHttpListener;
import com.priledor.mycar.phone.bean.HttpData;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;

public final class SubmitCallback implements OnHttpListener<HttpData<Object>> {
    @Override
    public void onSucceed(HttpData<Object> data) {
        HttpData httpData = (HttpData) data;
        if (httpData != null) {
            httpData.isRequestSucceed();
        }
    }

    @Override
    public void onStart(Call call) {
        OnHttpListener.super.onStart(call);
    }
    
    @Override
    public void onFail(Exception e) {
        // A failed submission is neither retried nor shown to the user.
        Intrinsics.stringPlus("submitFreeUseCount error = ", e.getMessage());
    }

    @Override
    public void onSucceed(HttpData<Object> data, boolean cache) {
        OnHttpListener.super.onSucceed(data, cache);
    }

    @Override
    public void onEnd(Call call) {
        OnHttpListener.super.onEnd(call);
    }
}
