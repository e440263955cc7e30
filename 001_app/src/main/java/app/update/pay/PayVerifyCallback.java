/*
 * Handles the device-check result after a completed Alipay payment. Success shows a
 * payment-success toast and reports true. On failure, if the activity is still alive and the
 * device number is known, it opens a confirm dialog that cannot be dismissed. Its paid button
 * rechecks through DeviceCheckClickListener, and its other button goes to
 * ContactServiceClickListener.
 */
package app.update.pay;

import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import app.core.util.ToastUtil;
import app.dialog.ConfirmDialog;

public final class PayVerifyCallback implements DeviceCheckHelper.DeviceCheckCallback {
    public final PayState.ResultCallback callback;
    public final FragmentActivity activity;
    public final String deviceNo;

    public PayVerifyCallback(PayState.ResultCallback callback, FragmentActivity activity, String deviceNo) {
        this.callback = callback;
        this.activity = activity;
        this.deviceNo = deviceNo;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            ToastUtil.showToast("支付成功");
            PayState.ResultCallback callback = this.callback;
            if (callback != null)
                callback.onResult(true);
            return;
        }

        // 失败
        FragmentActivity mActivity = this.activity;
        String deviceId = this.deviceNo;
        PayState.ResultCallback mCallback = this.callback;

        // False is never reported from here. A destroyed activity drops the result, and the dialog
        // path reports only after a recheck succeeds.
        if (mActivity != null && !TextUtils.isEmpty(deviceId) && !mActivity.isDestroyed()) {
            ConfirmDialog dialog = new ConfirmDialog(mActivity);
            double width = mActivity.getResources().getDisplayMetrics().widthPixels;
            // Width is 80% of the screen: 1080 px gives 864 px.
            dialog.setDialogWidth((int) (0.8d * width));
            dialog.setCancelText("联系客服");
            dialog.setSureText("已支付");
            dialog.setTitleText("请确定您是否已支付成功，（如支付遇到问题，请联系客户QQ：123456789）");

            dialog.setSureListener(new DeviceCheckClickListener(mActivity, deviceId, mCallback));
            dialog.setCancelListener(new ContactServiceClickListener(mActivity));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
