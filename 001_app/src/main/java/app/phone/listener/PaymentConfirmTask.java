package app.phone.listener;

import android.text.TextUtils;

import app.dialog.ConfirmDialog;
import app.car.phone.ui.pay.ContactServiceClickListener;
import app.update.pay.DeviceCheckClickListener;
import app.update.pay.PayState;
import i.k.b.s;
import kotlin.jvm.internal.Intrinsics;

/**
 * Asks whether a payment succeeded. Because PayState.paying is cleared first, the dialog opens at
 * most once per payment.
 */
public final class PaymentConfirmTask implements Runnable {
    public final PhoneSettingFragment host;

    @Override
    public final void run() {
        PhoneSettingFragment phoneSettingFragment = this.host;
        int i2 = PhoneSettingFragment.defaultMode;
        Intrinsics.checkNotNullParameter(phoneSettingFragment, "this$0");
        s activity = phoneSettingFragment.g();
        // Needs a live activity and a payment in progress.
        if (activity != null && !activity.isDestroyed() && PayState.paying) {
            PayState.paying = false;
            // The loading dialog is shown before deviceNo is checked.
            phoneSettingFragment.showLoading();
            String str = phoneSettingFragment.deviceNo;
            PayResultCallback payResultCallback = new PayResultCallback(phoneSettingFragment, str);
            Intrinsics.checkNotNullParameter(str, "deviceNo");
            if (!TextUtils.isEmpty(str) && !activity.isDestroyed()) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                // Width is 80% of the screen, so a 1080px-wide screen gives 864px.
                confirmDialog.setWidth((int) (((double) activity.getResources().getDisplayMetrics().widthPixels) * 0.8d));
                confirmDialog.setCancelText("联系客服");
                confirmDialog.setSureText("已支付");
                confirmDialog.setTitleText("请确定您是否已支付成功，（如支付遇到问题，请联系客户QQ：123456789）");
                confirmDialog.setSureListener(new DeviceCheckClickListener(activity, str, payResultCallback));
                confirmDialog.setCancelListener(new ContactServiceClickListener(activity));
                // Tapping outside does not close this dialog. The user has to use its buttons.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            }
        }
    }

    public PaymentConfirmTask(PhoneSettingFragment phoneSettingFragment) {
        this.host = phoneSettingFragment;
    }
}
