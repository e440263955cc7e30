/*
 * Shows a tips dialog of LAN connection checks: the same latest app version on both ends, both
 * devices on the same local network, and the phone scanning the car unit's QR code.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.QuestionActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

import app.dialog.TipsDialog;

/**
 * Shows the troubleshooting tips for LAN connections.
 */
public final class LanHelpDialogClick implements MyOneLineView.OnLineClickListener {

    public final QuestionActivity activity;

    public LanHelpDialogClick(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        QuestionActivity a = activity;
        TipsDialog d = new TipsDialog(a.getContext(), R.style.AlertDialogStyleHasTitle);
        // The dialog width is 75% of the screen width in pixels, truncated to an int. For example,
        // a 1080 px screen gives 810 px.
        d.setDialogWidth((int) (0.75 * a.getContext().getResources().getDisplayMetrics().widthPixels));
        d.setSureText("确定");
        d.setTitleText("1、务必确保车机和手机双端的APP版本一致且最新；\n\n2、确保双端是否在同一局域网内\n\n3、在手机端扫车机端的二维码进行连接");
        // The dialog can be closed by tapping outside it as well as by the confirm button.
        d.setCanceledOnTouchOutside(true);
        d.show();
    }
}
