/*
 * Receives the result of the device-number payment check that PhoneConnectManager's handler
 * starts, and decides whether screen projection may begin. A paid device, or a recordState above
 * 0, leads to startDisplay. Otherwise the user is told the trial is used up and sent to
 * PhoneHomeActivity's second page. In both cases a RefreshPayBtnViewEvent is posted for the
 * checked device.
 */
package app.lan.comm;

import com.priledor.base.event.RefreshPayBtnViewEvent;
import com.priledor.mycar.phone.view.PhoneHomeActivity;

import app.core.AppConfig;
import app.core.util.ToastUtil;
import app.update.pay.DeviceCheckHelper;

import androidx.fragment.app.FragmentActivity;

import com.base.util.log.LogUtils;
import com.blankj.utilcode.util.Utils;

public final class PayCheckCallback implements DeviceCheckHelper.DeviceCheckCallback {
    public final String deviceNo;
    public final PhoneConnectManager manager;

    @Override
    public void onResult(boolean isOk) {
        LogUtils.log("PhoneConnectManager DeviceNoCheckHelper isDevicePayOk isOk = " + isOk);
        // The connecting dialog is closed first, whichever branch follows.
        PhoneConnectManager.dismissLoading(manager);
        if (isOk || AppConfig.recordState > 0) {
            manager.startDisplay();
        } else {
            ToastUtil.showToast("试用次数已用完，请前往购买");
            LogUtils.log("去购买支付");
            // The activity may be gone by the time the check returns, in which case the page
            // switch is skipped.
            if (!manager.activity.isDestroyed()) {
                FragmentActivity activity = manager.activity;
                if (activity instanceof PhoneHomeActivity) {
                    ((PhoneHomeActivity) activity).viewPager.setCurrentItem(1);
                }
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshPayBtnViewEvent(this.deviceNo));
    }

    public PayCheckCallback(PhoneConnectManager phoneConnectManager, String deviceNo) {
        this.manager = phoneConnectManager;
        this.deviceNo = deviceNo;
    }
}
