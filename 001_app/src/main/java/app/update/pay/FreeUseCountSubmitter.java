/*
 * Waits for a login token, then reports this device's free use to the server with
 * SubmitFreeUseCountApi. The reply goes to SubmitCallback.
 */
package app.update.pay;

import androidx.fragment.app.FragmentActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.request.PostRequest;
import android.text.TextUtils;

import com.priledor.mycar.net.api.SubmitFreeUseCountApi;

public final class FreeUseCountSubmitter implements TokenResultCallback {
    public final FragmentActivity activity;
    public final String deviceNo;

    public FreeUseCountSubmitter(FragmentActivity activity, String str) {
        this.activity = activity;
        this.deviceNo = str;
    }

    @Override
    public void onToken(String str) {
        // A null or empty token, such as LoginCallback delivers when login fails, sends nothing,
        // and nothing here tries again.
        if (!TextUtils.isEmpty(str)) {
            PostRequest requestBuilder = EasyHttp.post(activity);
            SubmitFreeUseCountApi api = new SubmitFreeUseCountApi();
            api.setDeviceNo(deviceNo);
            requestBuilder.api(api);
            requestBuilder.request(new SubmitCallback());
        }
    }
}
