package app.phone.listener;

import com.priledor.base.event.RefreshPayBtnViewEvent;
import com.priledor.mycar.phone.bean.DeviceCheckBean;
import com.priledor.mycar.phone.bean.HttpData;
import com.priledor.mycar.phone.view.ResetPayStateActivity;

import app.core.util.PrefsHelper;
import app.core.util.ToastUtil;
import j.p.b.p.b;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;

/**
 * Handles the re-activation request. The loading indicator is hidden on both the result and the
 * exception paths.
 */
public final class ResetPayStateCallback implements b {
    public final ResetPayStateActivity activity;

    public ResetPayStateCallback(ResetPayStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d(Object obj) {
        HttpData bean = (HttpData) obj;
        activity.hideLoading();
        if (bean != null && bean.isRequestSucceed()) {
            DeviceCheckBean dataBean = (DeviceCheckBean) bean.getData();
            // A succeeded request still counts as a failure unless the data carries a sign device
            // number.
            if ((dataBean == null ? null : dataBean.getSignDeviceNo()) != null) {
                DeviceCheckBean dataBean2 = (DeviceCheckBean) bean.getData();
                PrefsHelper.saveValue("KEY_SAVE_PAY_DEVICE_ID", dataBean2 == null ? null : dataBean2.getSignDeviceNo());
                ToastUtil.showToast("重新激活成功");
                // Posted only after the device number is saved.
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshPayBtnViewEvent(null, 1, null));
                return;
            }
        }
        // Reached for a null result, a failed request or a missing device number.
        ToastUtil.showToast("重新激活失败");
    }

    @Override
    public void a(Call call) {
        j.p.b.p.a.b(this, call);
    }

    @Override
    public void e(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        activity.hideLoading();
        Intrinsics.stringPlus("resetPayState error = ", e.getMessage());
        ToastUtil.showToast("重新激活失败");
    }

    @Override
    public void f(Object obj, boolean z) {
        j.p.b.p.a.c(this, obj, z);
    }

    @Override
    public void g(Call call) {
        j.p.b.p.a.a(this, call);
    }
}
