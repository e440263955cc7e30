/*
 * Receives the Alipay result for one payment started by CreateOrderCallback. Every outcome clears
 * PayState.paying first. Cancel and failure report false at once and show a toast. Success reports
 * nothing yet: after one second it hands over to DeviceCheckRunnable, which asks the server
 * whether this device is now paid.
 */
package app.update.pay;

import androidx.fragment.app.FragmentActivity;
import android.os.Handler;
import android.util.Log;

import app.core.util.ToastUtil;
import com.xgr.easypay.callback.IPayCallback;

public final class AlipayCallback implements IPayCallback {
    public final FragmentActivity activity;
    /**
     * Holds the device number that CreateOrderCallback passes in, and success forwards it to
     * DeviceCheckRunnable as deviceNo.
     */
    public final String orderId;
    public final PayState.ResultCallback callback;

    public AlipayCallback(FragmentActivity activity, String str, PayState.ResultCallback resultCallback) {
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
    public void success() {
        PayState.paying = false;
        FragmentActivity activity = this.activity;
        // The result callback is not called here; PayVerifyCallback calls it once the delayed
        // device check has finished.
        new Handler().postDelayed(new DeviceCheckRunnable(activity, this.orderId, this.callback), 1000);
    }

    //支付失败
    @Override
    public void failed(int i, String string) {
        PayState.paying = false;
        if (this.callback != null) {
            this.callback.onResult(false);
        }
        ToastUtil.showToast("支付失败");
        Log.e("PayLog", "支付失败: " + string + ";; code=" + i);
    }
}
