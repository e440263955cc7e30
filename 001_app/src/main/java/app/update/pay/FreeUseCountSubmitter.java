package app.update.pay;

import android.text.TextUtils;

import com.priledor.mycar.net.api.SubmitFreeUseCountApi;

public final class FreeUseCountSubmitter implements TokenResultCallback {
    public final i.k.b.s activity;
    public final String deviceNo;

    public FreeUseCountSubmitter(i.k.b.s activity, String str) {
        this.activity = activity;
        this.deviceNo = str;
    }

    @Override
    public void onToken(String str) {
        if (!TextUtils.isEmpty(str)) {
            j.p.b.r.d requestBuilder = new j.p.b.r.d(activity);
            SubmitFreeUseCountApi api = new SubmitFreeUseCountApi();
            api.setDeviceNo(deviceNo);
            requestBuilder.a(api);
            requestBuilder.d(new SubmitCallback());
        }
    }
}
