package app.update.pay;

import android.os.Handler;
import android.util.Log;

import app.core.util.ToastUtil;

public final class AlipayCallback implements j.v.b.b.a {
    public final i.k.b.s activity;
    public final String orderId;
    public final PayState.ResultCallback callback;

    public AlipayCallback(i.k.b.s activity, String str, PayState.ResultCallback resultCallback) {
        this.activity = activity;
        this.orderId = str;
        this.callback = resultCallback;
    }

    //支付取消
    @Override
    public void cancel() {
        PayState.paying = false;
        if (this.callback != null)
            this.callback.onResult(false);
        ToastUtil.showToast("支付取消");
    }

    //支付完成后延迟一秒校验设备码
    @Override
    public void b() {
        PayState.paying = false;
        i.k.b.s activity = this.activity;
        new Handler().postDelayed(new DeviceCheckRunnable(activity, this.orderId, this.callback), 1000);
    }

    //支付失败
    @Override
    public void a(int i, String string) {
        PayState.paying = false;
        if (this.callback != null) {
            this.callback.onResult(false);
        }
        ToastUtil.showToast("支付失败");
        Log.e("PayLog", "支付失败: " + string + ";; code=" + i);
    }
}
