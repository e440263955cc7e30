/*
 * Shows a tips dialog asking the user to update the app on both ends to the same latest version
 * and then restart.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.QuestionActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

import app.dialog.TipsDialog;

/**
 * Shows the hint to update both apps to the same latest version.
 */
public final class UpdateAppHintClick implements MyOneLineView.OnLineClickListener {

    public final QuestionActivity activity;

    public UpdateAppHintClick(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        QuestionActivity a = activity;
        TipsDialog d = new TipsDialog(a.getContext(), R.style.AlertDialogStyleHasTitle);
        // The dialog width is 75% of the screen width in pixels, truncated to an int. For example,
        // 1080 px gives 810 px.
        d.setDialogWidth((int) (0.75 * a.getContext().getResources().getDisplayMetrics().widthPixels));
        d.setSureText("确定");
        d.setTitleText("1、请更新双端APP为最新版本，然后再重启试试；确保双端版本一致");
        // The dialog can be closed by tapping outside it or with its single confirm button.
        d.setCanceledOnTouchOutside(true);
        d.show();
    }
}
