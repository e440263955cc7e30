/*
 * Shows a tips dialog of USB connection checks: matching app versions, a cable that carries data,
 * USB support on the car unit, USB port permission, and turning on USB tethering on the phone.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.QuestionActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

import app.dialog.TipsDialog;

/**
 * Shows the troubleshooting tips for USB connections.
 */
public final class UsbHelpDialogClick implements MyOneLineView.OnLineClickListener {

    public final QuestionActivity activity;

    public UsbHelpDialogClick(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        QuestionActivity a = activity;
        TipsDialog d = new TipsDialog(a.getContext(), R.style.AlertDialogStyleHasTitle);
        // The dialog width is 75% of the screen width in pixels, truncated to an int. For example,
        // a 1440 px screen gives 1080 px.
        d.setDialogWidth((int) (0.75 * a.getContext().getResources().getDisplayMetrics().widthPixels));
        d.setSureText("确定");
        d.setTitleText("1、务必确保车机和手机双端的APP版本一致且最新；\n\n2、检查USB数据是否支持数据传输，建议用原装数据线；\n\n3、检查车机是不是支持USB连接；\n\n4、检测手机和车机是不是默认勾选了允许USB端口通讯；\n\n5、手机设置开启【USB共享网络】，步骤：手机设置-个人WiFi热点-更多共享设置-USB共享网络\n\n");
        // The dialog can be closed by tapping outside it as well as by the confirm button.
        d.setCanceledOnTouchOutside(true);
        d.show();
    }
}
