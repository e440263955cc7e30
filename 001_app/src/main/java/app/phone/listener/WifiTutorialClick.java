/*
 * Works the same way as UsbTutorialClick. Each click builds a new TipsDialog at 75% of screen
 * width in the titled alert style, with a 确定 button, closing on a touch outside. Here the dialog
 * lists three numbered LAN checks.
 */
package app.phone.listener;

import android.view.View;

import app.dialog.TipsDialog;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.TeachActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * LAN row of the teach screen: shows the LAN connection tips (the same as the FAQ screen's).
 */
public final class WifiTutorialClick implements MyFuncSettingView.OnSettingClickListener {
    public final TeachActivity activity;

    public WifiTutorialClick(TeachActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TipsDialog d = new TipsDialog(activity.getContext(), R.style.AlertDialogStyleHasTitle);
        d.setDialogWidth((int) (0.75 * activity.getContext().getResources().getDisplayMetrics().widthPixels));
        d.setSureText("确定");
        d.setTitleText("1、务必确保车机和手机双端的APP版本一致且最新；\n\n2、确保双端是否在同一局域网内\n\n3、在手机端扫车机端的二维码进行连接");
        d.setCanceledOnTouchOutside(true);
        d.show();
    }
}
