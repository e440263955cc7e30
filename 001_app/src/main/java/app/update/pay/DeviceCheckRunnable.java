/*
 * Runs the device check that AlipayCallback schedules one second after a successful payment, and
 * hands the result to PayVerifyCallback. If the activity is null or destroyed, or the device
 * number is empty, nothing runs and the result callback is never called.
 */
package app.update.pay;

import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

public final class DeviceCheckRunnable implements Runnable {
    public final FragmentActivity activity;
    public final String deviceNo;
    public final PayState.ResultCallback callback;

    public DeviceCheckRunnable(FragmentActivity activity, String deviceNo, PayState.ResultCallback callback) {
        this.activity = activity;
        this.deviceNo = deviceNo;
        this.callback = callback;
    }

    @Override
    public final void run() {
        FragmentActivity mActivity = activity;
        String deviceId = deviceNo;
        if (mActivity != null && !TextUtils.isEmpty(deviceId) && !mActivity.isDestroyed()) {
            DeviceCheckHelper.checkDeviceNo(mActivity, deviceId, new PayVerifyCallback(callback, mActivity, deviceId));
        }
    }
}
