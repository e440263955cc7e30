/*
 * Handles the server reply to an order-creation request and starts the Alipay payment. A reply
 * that succeeded and carries a non-empty order id launches AliPay, with an AlipayCallback that
 * carries the device number on. Any other reply, and any network failure, reports false to the
 * result callback without opening Alipay.
 */
package app.update.pay;

import androidx.fragment.app.FragmentActivity;
import com.hjq.http.listener.OnHttpListener;
import android.text.TextUtils;

import app.core.util.ToastUtil;

import com.priledor.mycar.phone.bean.HttpData;
import com.priledor.mycar.phone.bean.OrderBean;
import com.xgr.alipay.alipay.AliPay;
import com.xgr.alipay.alipay.AlipayInfoImpli;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;

public final class CreateOrderCallback implements OnHttpListener<HttpData<OrderBean>> {
    public final FragmentActivity activity;
    public final PayState.ResultCallback callback;
    /**
     * Device number passed through to AlipayCallback for the device check that follows payment.
     */
    public final String deviceNo;
    
    public CreateOrderCallback(FragmentActivity activity, PayState.ResultCallback callback, String deviceNo) {
        this.activity = activity;
        this.callback = callback;
        this.deviceNo = deviceNo;
    }
    
    @Override
    public void onSucceed(HttpData<OrderBean> result) {
        HttpData orderBeanHttpData = (HttpData) result;
        if (orderBeanHttpData != null && orderBeanHttpData.isRequestSucceed()) {
            OrderBean data = (OrderBean) orderBeanHttpData.getData();
            if (data != null && !TextUtils.isEmpty(data.getOrderId())) {
                ToastUtil.showToast("去支付宝");
                AliPay payHelper = new AliPay(); //支付
                AlipayInfoImpli payInfo = new AlipayInfoImpli();
                // The server's order id field is what Alipay receives as its order info string.
                payInfo.setOrderInfo(data.getOrderId());
                // Marks a payment as in progress before Alipay opens; AlipayCallback clears the
                // flag on every outcome.
                PayState.paying = true;
                FragmentActivity activity = this.activity;
                payHelper.pay(activity, payInfo, new AlipayCallback(activity, this.deviceNo, this.callback));
                return;
            }
        }
        // Reached for a failed request, a null body or an empty order id.
        PayState.ResultCallback callback = this.callback;
        if (callback != null)
            callback.onResult(false);
    }

    @Override
    public void onStart(Call call) {
        OnHttpListener.super.onStart(call);
    }
    
    @Override
    public void onFail(Exception e) {
        PayState.ResultCallback callback = this.callback;
        if (callback != null)
            callback.onResult(false);
        Intrinsics.stringPlus("pay onFail", e.getMessage());
    }

    @Override
    public void onSucceed(HttpData<OrderBean> result, boolean cache) {
        OnHttpListener.super.onSucceed(result, cache);
    }

    @Override
    public void onEnd(Call call) {
        OnHttpListener.super.onEnd(call);
    }
}
