package app.update.pay;

import com.priledor.mycar.phone.bean.HttpData;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;

public final class SubmitCallback implements j.p.b.p.b {
    @Override
    public void d(Object data) {
        HttpData httpData = (HttpData) data;
        if (httpData != null) {
            httpData.isRequestSucceed();
        }
    }

    @Override
    public void a(Call call) {
        j.p.b.p.a.b(this, call);
    }
    
    @Override
    public void e(Exception e) {
        Intrinsics.stringPlus("submitFreeUseCount error = ", e.getMessage());
    }

    @Override
    public void f(Object data, boolean cache) {
        j.p.b.p.a.c(this, data, cache);
    }

    @Override
    public void g(Call call) {
        j.p.b.p.a.a(this, call);
    }
}
