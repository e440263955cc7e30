/*
 * Shows a dialog explaining how to turn on the app's accessibility service. On phones below
 * Android 8.0 it shows a toast and nothing else. The dialog's confirm button hands off to
 * OpenAccessibilityClick with the same fragment.
 */
package app.phone.listener;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import app.dialog.ConfirmDialog;
import app.core.util.ToastUtil;
import app.video.device.DeviceUtils;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

public final class AccessibilityTipListener implements MyFuncSettingView.OnSettingClickListener {
    public final SettingsFragment host;

    @Override
    public final void onClick(View view) {
        SettingsFragment phoneSettingFragment = this.host;
        int i2 = Build.VERSION.SDK_INT;
        // API level 26 is Android 8.0, so any older device returns here without a dialog.
        if (i2 < 26) {
            ToastUtil.showToast("只支持安卓8.0以上手机");
            return;
        }
        SpannableString spannableString = new SpannableString("该功能需开启【车机投屏宝】无障碍服务。\n\n步骤：打开无障碍设置页面 - 已安装服务 - 车机投屏宝 - 开启服务");
        // AbsoluteSizeSpan takes pixels, so 11dp is converted first. The span runs from offset 18,
        // the first sentence's closing mark, to the end, which shrinks the step instructions.
        spannableString.setSpan(new AbsoluteSizeSpan(DeviceUtils.dpToPx(11.0f)), 18, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ConfirmDialog confirmDialog = new ConfirmDialog(phoneSettingFragment.getContext());
        // 70% of screen width; for example, 1080 px gives 756.
        confirmDialog.setDialogWidth((int) (phoneSettingFragment.getContext().getResources().getDisplayMetrics().widthPixels * 0.7d));
        confirmDialog.setSureText("前往开启");
        confirmDialog.setCancelText("确认已开启");
        confirmDialog.alignMessageLeft();
        confirmDialog.setTitleText(spannableString);
        confirmDialog.setSureListener(new OpenAccessibilityClick(phoneSettingFragment));
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    public AccessibilityTipListener(SettingsFragment phoneSettingFragment) {
        this.host = phoneSettingFragment;
    }
}
