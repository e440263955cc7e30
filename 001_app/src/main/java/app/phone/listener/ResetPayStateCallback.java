/*
 * Handles the HTTP response of a pay-state reset for ResetPayStateActivity. Both the success and
 * the failure path first dismiss the activity's loading indicator. A result counts as a success
 * only when the response reports success and carries a device number. That number is then saved in
 * preferences, a success toast is shown and a RefreshPayBtnViewEvent is posted on the default
 * EventBus. Every other outcome, including an exception, shows a failure toast.
 */
package app.phone.listener;

import com.hjq.http.listener.OnHttpListener;
import com.priledor.base.event.RefreshPayBtnViewEvent;
import com.priledor.mycar.phone.bean.DeviceCheckBean;
import com.priledor.mycar.phone.bean.HttpData;
import com.priledor.mycar.phone.view.ResetPayStateActivity;

import app.core.util.PrefsHelper;
import app.core.util.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;

public final class ResetPayStateCallback implements OnHttpListener<HttpData<DeviceCheckBean>> {
    public final ResetPayStateActivity activity;

    public ResetPayStateCallback(ResetPayStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<DeviceCheckBean> obj) {
        HttpData bean = (HttpData) obj;
        activity.dismissLoading();
        if (bean != null && bean.isRequestSucceed()) {
            DeviceCheckBean dataBean = (DeviceCheckBean) bean.getData();
            // A null response, a null data bean or a null device number all fall through to the
            // failure toast below.
            if ((dataBean == null ? null : dataBean.getSignDeviceNo()) != null) {
                DeviceCheckBean dataBean2 = (DeviceCheckBean) bean.getData();
                PrefsHelper.saveValue("KEY_SAVE_PAY_DEVICE_ID", dataBean2 == null ? null : dataBean2.getSignDeviceNo());
                ToastUtil.showToast("重新激活成功");
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshPayBtnViewEvent());
                // Returning here skips the failure toast that follows.
                return;
            }
        }
        ToastUtil.showToast("重新激活失败");
    }

    @Override
    public void onStart(Call call) {
        OnHttpListener.super.onStart(call);
    }

    @Override
    public void onFail(Exception e) {
        // Throws if the exception is null, before the loading indicator is dismissed.
        Intrinsics.checkNotNullParameter(e, "e");
        activity.dismissLoading();
        Intrinsics.stringPlus("resetPayState error = ", e.getMessage());
        ToastUtil.showToast("重新激活失败");
    }

    @Override
    public void onSucceed(HttpData<DeviceCheckBean> obj, boolean z) {
        OnHttpListener.super.onSucceed(obj, z);
    }

    @Override
    public void onEnd(Call call) {
        OnHttpListener.super.onEnd(call);
    }
}
