/*
 * Explains on tap, in a confirm dialog, why the background-popup permission matters. The message
 * ends with a tutorial link whose click goes to OpenBackgroundPermissionClick. The confirm button
 * goes to OpenSettingsClickListener and the cancel button to a do-nothing listener.
 */
package app.phone.listener;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.dialog.ColoredLinkSpan;
import app.dialog.ConfirmDialog;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyOneLineView;
import kotlin.text.StringsKt;

public final class ScreenCastGuideListener implements MyOneLineView.OnLineClickListener {
    public final SettingsFragment owner;

    public ScreenCastGuideListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override // com.priledor.mycar.phone.widget.MyOneLineView.OnLineClickListener
    public final void onClick(View view) {
        String message = "开启后台弹窗权限，是开启投屏中自动调整手机屏幕亮度和保持手机不锁屏前提；强烈建议您开启，点击" + "《查看教程》";
        SpannableString spannableString = new SpannableString(message);
        // the six-character "《查看教程》" link at the end
        spannableString.setSpan(new ColoredLinkSpan(ContextCompat.getColor(com.blankj.utilcode.util.Utils.getApp(), R.color.span_color_selector), new OpenBackgroundPermissionClick(this.owner)), StringsKt.indexOf(message, "《查看教程》", 0, false), StringsKt.indexOf(message, "《查看教程》", 0, false) + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ConfirmDialog dialog = new ConfirmDialog(this.owner.getContext());
        // The width is seventy percent of the screen width, cut to int: 1080 px gives 756 px.
        dialog.setDialogWidth((int) (this.owner.getContext().getResources().getDisplayMetrics().widthPixels * 0.7d));
        dialog.setSureText("前往开启");
        dialog.setCancelText("暂不开启");
        dialog.alignMessageLeft();
        dialog.setMessageText(spannableString, true);
        dialog.setSureListener(new OpenSettingsClickListener(this.owner));
        dialog.setCancelListener(NoOpClick.INSTANCE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
