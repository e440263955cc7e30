/*
 * On a line click in QuestionActivity, shows a one-button tips dialog with two troubleshooting
 * hints. One is to lower picture quality under "Mine" and reconnect; the other is to turn off a
 * high screen refresh rate.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.QuestionActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

import app.dialog.TipsDialog;

public final class ShowHelpDialogClickListener implements MyOneLineView.OnLineClickListener{
    public final QuestionActivity activity;

    public ShowHelpDialogClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TipsDialog tipsDialog = new TipsDialog(activity.getContext(), R.style.AlertDialogStyleHasTitle);
        int screenWidth = activity.getContext().getResources().getDisplayMetrics().widthPixels;
        // Width is 75% of the screen, truncated to int; a 1080 px wide display gives 810 px.
        tipsDialog.setDialogWidth((int) (screenWidth * 0.75d));
        tipsDialog.setSureText("确定");
        tipsDialog.setTitleText("1、因为设备性能和局域网质量等方面问题导致的，建议在【我的】的画质调低，再重新连接试试~\n\n2、手机支持屏幕高刷新率，将高刷新率关闭，再重新连接试试。");
        tipsDialog.setCanceledOnTouchOutside(true);
        tipsDialog.show();
    }
}
