package app.phone.listener;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.core.util.ToastUtil;
import app.lan.comm.ByteCodec;
import app.update.pay.CreateOrderCallback;
import app.update.pay.PayState.ResultCallback;
import app.update.pay.TokenResultCallback;
import com.priledor.mycar.net.api.PayApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class PayStarter implements TokenResultCallback {

    public final PhoneSettingFragment host;
    public final String productName;

    public PayStarter(PhoneSettingFragment host, String productName) {
        this.host = host;
        this.productName = productName;
    }

    @Override
    public void onToken(String token) {
        // An empty or null token counts as a failed payment.
        if (TextUtils.isEmpty(token)) {
            PhoneSettingFragment.onPayFailed(host);
        } else {
            FragmentActivity activity = host.getActivity();
            PayStarterCallback nextCallback = new PayStarterCallback(host, productName);
            createOrder(activity, productName, nextCallback);
        }
    }

    /**
     * A null activity or deviceNo returns without calling callback. An empty deviceNo or a missing
     * price reports false.
     */
    private static void createOrder(FragmentActivity activity, String deviceNo, ResultCallback callback) {
        if (activity == null || deviceNo == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceNo)) {
            callback.onResult(false);
            return;
        }
        String amount = ByteCodec.getConfig().getPrice();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToast("价格获取失败");
            callback.onResult(false);
            return;
        }
        // per-thread cached date formats
        Map<String, SimpleDateFormat> formatMap = j.i.a.a.g.a.get();
        SimpleDateFormat format = formatMap.get("yyyy-MM-dd HH:mm:ss");
        if (format == null) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatMap.put("yyyy-MM-dd HH:mm:ss", format);
        }
        String nowString = format.format(new Date(System.currentTimeMillis()));
        // Removing the separators leaves 14 digits in yyyyMMddHHmmss order, so the order number
        // changes only once per second.
        String timeStr = nowString.replace(" ", "").replace("-", "").replace(":", "");

        j.p.b.r.d builder = new j.p.b.r.d(activity);
        PayApi api = new PayApi();
        api.setAmount(amount);
        api.setBody("车机投屏宝");
        api.setOrderNo("mycar#" + timeStr);
        api.setDeviceNo(deviceNo);
        builder.a(api);
        // The request is configured first, and the result reaches callback through
        // CreateOrderCallback.
        builder.d(new CreateOrderCallback(activity, callback, deviceNo));
    }
}
