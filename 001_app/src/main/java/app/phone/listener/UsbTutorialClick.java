/*
 * Each click builds a new TipsDialog in the titled alert style, sized to 75% of screen width. It
 * holds five numbered USB checks and a single 确定 button, and a touch outside closes it.
 */
package app.phone.listener;

import android.view.View;

import app.dialog.TipsDialog;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.TeachActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * USB row of the teach screen: shows the USB connection tips (the same as the FAQ screen's).
 */
public final class UsbTutorialClick implements MyFuncSettingView.OnSettingClickListener {
    public final TeachActivity activity;

    public UsbTutorialClick(TeachActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TipsDialog d = new TipsDialog(activity.getContext(), R.style.AlertDialogStyleHasTitle);
        // For example, a 720-pixel-wide screen gives (int)(0.75 × 720) = 540 pixels; the cast
        // drops any fraction.
        d.setDialogWidth((int) (0.75 * activity.getContext().getResources().getDisplayMetrics().widthPixels));
        d.setSureText("确定");
        d.setTitleText("1、务必确保车机和手机双端的APP版本一致且最新；\n\n2、检查USB数据是否支持数据传输，建议用原装数据线；\n\n3、检查车机是不是支持USB连接；\n\n4、检测手机和车机是不是默认勾选了允许USB端口通讯；\n\n5、手机设置开启【USB共享网络】，步骤：手机设置-个人WiFi热点-更多共享设置-USB共享网络\n\n");
        d.setCanceledOnTouchOutside(true);
        d.show();
    }
}
