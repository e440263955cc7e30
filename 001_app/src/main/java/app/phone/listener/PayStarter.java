/*
 * Starts a payment once a token is available. An empty token shows the pay-failed notice.
 * Otherwise an order is created for productName, and its result goes to PayStarterCallback.
 * createOrder reads the configured price, builds a PayApi request with an order number made from
 * the current time, and posts it through EasyHttp with a CreateOrderCallback.
 */
package app.phone.listener;

import com.hjq.http.EasyHttp;
import com.hjq.http.request.PostRequest;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.core.util.ToastUtil;
import app.lan.comm.ByteCodec;
import com.blankj.utilcode.util.TimeUtils;
import app.update.pay.CreateOrderCallback;
import app.update.pay.PayState.ResultCallback;
import app.update.pay.TokenResultCallback;
import com.priledor.mycar.net.api.PayApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class PayStarter implements TokenResultCallback {

    public final SettingsFragment host;
    public final String productName;

    public PayStarter(SettingsFragment host, String productName) {
        this.host = host;
        this.productName = productName;
    }

    @Override
    public void onToken(String token) {
        if (TextUtils.isEmpty(token)) {
            SettingsFragment.showPayFailed(host);
        } else {
            FragmentActivity activity = host.getActivity();
            PayStarterCallback nextCallback = new PayStarterCallback(host, productName);
            createOrder(activity, productName, nextCallback);
        }
    }

    private static void createOrder(FragmentActivity activity, String deviceNo, ResultCallback callback) {
        // A null activity or device number returns without calling back at all.
        if (activity == null || deviceNo == null) {
            return;
        }
        // An empty device number or a missing price reports failure to the callback instead.
        if (TextUtils.isEmpty(deviceNo)) {
            callback.onResult(false);
            return;
        }
        String amount = ByteCodec.getMyCarConfig().getPrice();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToast("价格获取失败");
            callback.onResult(false);
            return;
        }
        // per-thread cached date formats
        SimpleDateFormat format = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowString = format.format(new Date(System.currentTimeMillis()));
        // Removing spaces, dashes and colons leaves 14 digits in yyyyMMddHHmmss order, so the
        // order number is "mycar#" followed by that digit run.
        String timeStr = nowString.replace(" ", "").replace("-", "").replace(":", "");

        PostRequest builder = EasyHttp.post(activity);
        PayApi api = new PayApi();
        api.setAmount(amount);
        api.setBody("车机投屏宝");
        api.setOrderNo("mycar#" + timeStr);
        api.setDeviceNo(deviceNo);
        builder.api(api);
        builder.request(new CreateOrderCallback(activity, callback, deviceNo));
    }
}
