package app.update.pay;

import android.view.View;

public final class DeviceCheckClickListener implements View.OnClickListener {
    public final i.k.b.s activity;
    public final String deviceNo;
    public final PayState.ResultCallback callback;

    public DeviceCheckClickListener(i.k.b.s activity, String deviceNo, PayState.ResultCallback callback) {
        this.activity = activity;
        this.deviceNo = deviceNo;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        i.k.b.s mActivity = activity;
        String str = deviceNo;
        DeviceCheckHelper.checkDeviceNo(mActivity, str, new PayVerifyCallbackAlt(callback, mActivity, str));
    }
}
