/*
 * Rechecks the device with the server when the user taps the paid button on the confirm dialog.
 * The result goes to PayVerifyCallbackAlt, which shows the same dialog again if this check also
 * fails, so the user can keep retrying until it passes.
 */
package app.update.pay;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

public final class DeviceCheckClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final String deviceNo;
    public final PayState.ResultCallback callback;

    public DeviceCheckClickListener(FragmentActivity activity, String deviceNo, PayState.ResultCallback callback) {
        this.activity = activity;
        this.deviceNo = deviceNo;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity mActivity = activity;
        String str = deviceNo;
        DeviceCheckHelper.checkDeviceNo(mActivity, str, new PayVerifyCallbackAlt(callback, mActivity, str));
    }
}
