/*
 * Checks the feedback form on tap. Both fields are trimmed first. Empty content only shows a
 * toast. A missing contact opens a confirm dialog whose sure button submits through
 * FeedbackSendListener, and a filled form is submitted at once as content#contact.
 */
package app.phone.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.core.util.ToastUtil;
import app.dialog.ConfirmDialog;
import app.video.device.DeviceUtils;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.FeedbackActivity;
import kotlin.text.StringsKt;

public final class FeedbackSubmitListener implements View.OnClickListener {
    public final FeedbackActivity owner;

    public FeedbackSubmitListener(FeedbackActivity owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Editable text = ((EditText) this.owner.findCachedView(R.id.edit_feedback)).getText();
        // Trimming first means a field of only spaces counts as empty.
        String content = StringsKt.trim(text).toString();
        Editable connectText = ((EditText) this.owner.findCachedView(R.id.edit_connect)).getText();
        String connect = StringsKt.trim(connectText).toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("内容不能为空");
        } else if (connect.length() == 0) {
            // The sure button sends the feedback anyway with an empty contact, while no cancel
            // listener is set here.
            ConfirmDialog dialog = new ConfirmDialog(this.owner.getContext());
            dialog.setDialogWidth(DeviceUtils.dpToPx(260.0f));
            dialog.alignMessageLeft();
            dialog.setCancelText("追加联系方式");
            dialog.setSureText("继续上报");
            dialog.setTitleText("请填写联系方式，方便我们必要时可联系到您，快速定位解决问题，感谢~");
            dialog.setSureListener(new FeedbackSendListener(this.owner, content, connect));
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            // This path calls submitFeedback directly without showLoading, unlike the dialog path.
            this.owner.submitFeedback(content + "#" + connect);
        }
    }
}
