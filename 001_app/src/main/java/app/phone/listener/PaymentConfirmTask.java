/*
 * Runnable that asks whether a payment went through, but only while PayState.paying is set. It
 * clears that flag, so another run does nothing until the flag is set again. It then shows the
 * fragment's loading indicator and opens a dialog. The confirm button checks the device through
 * DeviceCheckClickListener with a PayResultCallback, and the cancel button goes to customer
 * service.
 */
package app.phone.listener;

import android.text.TextUtils;

import app.dialog.ConfirmDialog;
import app.update.pay.ContactServiceClickListener;
import app.update.pay.DeviceCheckClickListener;
import app.update.pay.PayState;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentConfirmTask implements Runnable {
    public final SettingsFragment host;

    @Override
    public final void run() {
        SettingsFragment phoneSettingFragment = this.host;
        int i2 = SettingsFragment.DEFAULT_VALUE;
        // Fails fast if the fragment reference is null.
        Intrinsics.checkNotNullParameter(phoneSettingFragment, "this$0");
        FragmentActivity activity = phoneSettingFragment.getActivity();
        // All three conditions must hold; a destroyed activity or no payment in progress leaves
        // everything unchanged.
        if (activity != null && !activity.isDestroyed() && PayState.paying) {
            PayState.paying = false;
            phoneSettingFragment.showLoading();
            String str = phoneSettingFragment.deviceNo;
            PayResultCallback payResultCallback = new PayResultCallback(phoneSettingFragment, str);
            // Throws if deviceNo is null. An empty string passes this check but skips the dialog
            // below.
            Intrinsics.checkNotNullParameter(str, "deviceNo");
            if (!TextUtils.isEmpty(str) && !activity.isDestroyed()) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                // 80% of screen width; for example, 1080 px gives 864.
                confirmDialog.setDialogWidth((int) (((double) activity.getResources().getDisplayMetrics().widthPixels) * 0.8d));
                confirmDialog.setCancelText("联系客服");
                confirmDialog.setSureText("已支付");
                confirmDialog.setTitleText("请确定您是否已支付成功，（如支付遇到问题，请联系客户QQ：123456789）");
                confirmDialog.setSureListener(new DeviceCheckClickListener(activity, str, payResultCallback));
                confirmDialog.setCancelListener(new ContactServiceClickListener(activity));
                // Outside touches are ignored, so the user answers through one of the two buttons.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
            }
        }
    }

    public PaymentConfirmTask(SettingsFragment phoneSettingFragment) {
        this.host = phoneSettingFragment;
    }
}
