/*
 * Shows the payment bottom sheet on tap when the settings fragment needs payment and has a device
 * number. It logs an analytics event and builds the sheet from dialog_pay. The pay button is wired
 * to a PayLoginRunnable for that device, price texts come from the car config, and the end of the
 * privacy text becomes a clickable link. The sheet is then stored on the fragment.
 */
package app.phone.listener;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.lan.comm.ByteCodec;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.MyCarConfigBean;
import com.umeng.analytics.MobclickAgent;
import kotlin.jvm.internal.Intrinsics;
import settings.ui.AgreementClickableSpan;
import settings.ui.ResetPayDialogClickListener;
import settings.ui.RunnableClickListener;

public final class PayDialogClickListener implements View.OnClickListener {
    public final SettingsFragment owner;

    public PayDialogClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = SettingsFragment.DEFAULT_VALUE;
        String deviceNo = this.owner.deviceNo;
        // If payment is not needed or the device number is empty, the tap does nothing and
        // owner.dialog keeps its old value.
        if (this.owner.needsPayment && !TextUtils.isEmpty(deviceNo)) {
            MobclickAgent.onEvent(com.blankj.utilcode.util.Utils.getApp(), "pay_show");
            FragmentActivity baseActivity = this.owner.getActivity();
            PayLoginRunnable runnable = new PayLoginRunnable(this.owner, deviceNo);
            // This stays null when the activity is missing or destroyed, and that null is still
            // stored in owner.dialog below.
            BottomSheetDialog dialog = null;
            if (baseActivity != null && !baseActivity.isDestroyed()) {
                dialog = new BottomSheetDialog(baseActivity);
                dialog.setContentView(R.layout.dialog_pay);
                // Clearing the sheet container's background lets the dialog_pay layout's own
                // background show through.
                View parentView = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
                if (parentView != null) {
                    parentView.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.transparent));
                }
                View startButton = dialog.getDelegate().findViewById(R.id.btn_pay);
                if (startButton != null) {
                    startButton.setOnClickListener(new RunnableClickListener(runnable));
                }
                AppCompatDelegate delegate = dialog.getDelegate();
                try {
                    MyCarConfigBean carConfig = ByteCodec.getMyCarConfig();
                    // The titles change only when a config with a non-empty price exists;
                    // otherwise the layout's own texts remain.
                    if (carConfig != null && !TextUtils.isEmpty(carConfig.getPrice())) {
                        String price = carConfig.getPrice();
                        String oldPrice = carConfig.getOldPrice();
                        StringBuilder sb = new StringBuilder();
                        sb.append("限时特价：");
                        sb.append(price);
                        sb.append("元  (原价");
                        sb.append(oldPrice);
                        sb.append("元)");
                        StringBuilder subTitle = new StringBuilder(sb.toString());
                        SpannableString spannableText = new SpannableString(subTitle);
                        // strike through the "(原价...元)" part
                        spannableText.setSpan(new StrikethroughSpan(), (subTitle.length() - oldPrice.length()) - 5, subTitle.length(), 33);
                        TextView subTitleView = (TextView) delegate.findViewById(R.id.tv_pay_sub_title);
                        if (subTitleView != null) {
                            subTitleView.setText(spannableText);
                        }
                        TextView titleView = (TextView) delegate.findViewById(R.id.tv_pay_main_title);
                        if (titleView != null) {
                            titleView.setText(Intrinsics.stringPlus("立即购买 ￥", price));
                        }
                    }
                } catch (Exception e) {
                    Intrinsics.stringPlus("getConfig error = ", e.getMessage());
                }
                AppCompatDelegate privacyDelegate = dialog.getDelegate();
                TextView privacyPolicyView = (TextView) privacyDelegate.findViewById(R.id.tv_pay_privacy);
                if (privacyPolicyView != null) {
                    SpannableStringBuilder combinedText = new SpannableStringBuilder();
                    combinedText.append((CharSequence) privacyPolicyView.getText().toString());
                    // The last six characters of the layout's privacy text become a clickable
                    // agreement link, so that text must be at least six characters long. Flag 18
                    // is SPAN_INCLUSIVE_INCLUSIVE.
                    combinedText.setSpan(new AgreementClickableSpan(baseActivity), combinedText.length() - 6, combinedText.length(), 18);
                    // A zero highlight color keeps the pressed link from being tinted.
                    privacyPolicyView.setHighlightColor(0);
                    privacyPolicyView.setText(combinedText);
                    // LinkMovementMethod is needed for taps to reach the clickable span.
                    privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
                    combinedText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(baseActivity, R.color.blue)), combinedText.length() - 6, combinedText.length(), 18);
                    // The text is set again so the blue color span, added after the first setText,
                    // is part of the displayed text.
                    privacyPolicyView.setText(combinedText);
                }
                dialog.show();
                // The reset entry is looked up after show() and gets a listener that holds both
                // the sheet and the activity.
                TextView primaryView = (TextView) dialog.getDelegate().findViewById(R.id.tv_reset_device_by_pay_code);
                if (primaryView != null) {
                    primaryView.setOnClickListener(new ResetPayDialogClickListener(dialog, baseActivity));
                }
            }
            this.owner.dialog = dialog;
        }
    }
}
