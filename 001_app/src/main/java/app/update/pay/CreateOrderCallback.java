package app.update.pay;

import android.text.TextUtils;

import app.core.util.ToastUtil;

import com.priledor.mycar.phone.bean.HttpData;
import com.priledor.mycar.phone.bean.OrderBean;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;

public final class CreateOrderCallback implements j.p.b.p.b {
    public final i.k.b.s activity;
    public final PayState.ResultCallback callback;
    public final String deviceNo;
    
    public CreateOrderCallback(i.k.b.s activity, PayState.ResultCallback callback, String deviceNo) {
        this.activity = activity;
        this.callback = callback;
        this.deviceNo = deviceNo;
    }
    
    @Override
    public void d(Object result) {
        HttpData orderBeanHttpData = (HttpData) result;
        if (orderBeanHttpData != null && orderBeanHttpData.isRequestSucceed()) {
            OrderBean data = (OrderBean) orderBeanHttpData.getData();
            if (data != null && !TextUtils.isEmpty(data.getOrderId())) {
                ToastUtil.showToast("去支付宝");
                j.v.a.a.b payHelper = new j.v.a.a.b(); //支付
                j.v.a.a.c payInfo = new j.v.a.a.c();
                payInfo.a = data.getOrderId();
                PayState.paying = true;
                i.k.b.s activity = this.activity;
                payHelper.a(activity, payInfo, new AlipayCallback(activity, this.deviceNo, this.callback));
                return;
            }
        }
        PayState.ResultCallback callback = this.callback;
        if (callback != null)
            callback.onResult(false);
    }

    @Override
    public void a(Call call) {
        j.p.b.p.a.b(this, call);
    }
    
    @Override
    public void e(Exception e) {
        PayState.ResultCallback callback = this.callback;
        if (callback != null)
            callback.onResult(false);
        Intrinsics.stringPlus("pay onFail", e.getMessage());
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
