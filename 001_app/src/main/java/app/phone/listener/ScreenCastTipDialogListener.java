/*
 * Warns on tap, in a confirm dialog, that background limits can stop casting, and offers a help
 * screen through KeepAliveHelpClickListener on the confirm button. The message is set as the
 * dialog title, with its trailing hint in smaller text.
 */
package app.phone.listener;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import app.dialog.ConfirmDialog;
import app.video.device.DeviceUtils;
import com.priledor.mycar.phone.widget.MyFuncSettingView;
import kotlin.text.StringsKt;

public final class ScreenCastTipDialogListener implements MyFuncSettingView.OnSettingClickListener {
    public final SettingsFragment owner;

    public ScreenCastTipDialogListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override // com.priledor.mycar.phone.widget.MyFuncSettingView.OnSettingClickListener
    public final void onClick(View view) {
        SpannableString spannableString = new SpannableString("Android由于省电设置与后台进程限制，APP切到后台可能被系统杀死，导致连接投屏中断，请您务必开启相关设置项！\n\n参照飞鸽APP设置车机投屏宝哦（已设置开启完成可忽略）");
        // smaller text from the first line break to the end
        spannableString.setSpan(new AbsoluteSizeSpan(DeviceUtils.dpToPx(12.0f)), StringsKt.indexOf("Android由于省电设置与后台进程限制，APP切到后台可能被系统杀死，导致连接投屏中断，请您务必开启相关设置项！\n\n参照飞鸽APP设置车机投屏宝哦（已设置开启完成可忽略）", "\n", 0, false), 86, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ConfirmDialog dialog = new ConfirmDialog(this.owner.getContext());
        // The width is seventy percent of the screen width, truncated to int.
        dialog.setDialogWidth((int) (this.owner.getContext().getResources().getDisplayMetrics().widthPixels * 0.7d));
        dialog.setSureText("前往开启");
        dialog.setCancelText("确认已开启");
        dialog.alignMessageLeft();
        dialog.setTitleText(spannableString);
        dialog.setSureListener(new KeepAliveHelpClickListener(this.owner));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
