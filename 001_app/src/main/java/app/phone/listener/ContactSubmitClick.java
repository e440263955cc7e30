/*
 * Handles the feedback submit tap. It reads and trims the contact field, then takes one of two
 * paths. If the contact is empty, a confirm dialog asks the user to add contact details. Otherwise
 * it shows loading and sends the log through LogReporter, with FeedbackDismissCallback bound to
 * the activity.
 */
package app.phone.listener;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.FeedbackActivity;

import app.dialog.ConfirmDialog;
import app.mail.LogReporter;
import app.video.device.DeviceUtils;
import kotlin.text.StringsKt;

/**
 * Submits the feedback, first asking for contact details when none were entered.
 */
public final class ContactSubmitClick implements View.OnClickListener {

    public final FeedbackActivity activity;

    public ContactSubmitClick(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FeedbackActivity a = activity;
        EditText edit = (EditText) a.findCachedView(R.id.edit_connect);
        Editable text = edit.getText();
        // Trimming means input made only of spaces counts as empty. For example, "  " becomes ""
        // and takes the dialog path.
        String contact = StringsKt.trim(text).toString();
        if (contact.length() == 0) {
            ConfirmDialog d = new ConfirmDialog(a.getContext());
            d.setDialogWidth(DeviceUtils.dpToPx(260.0f));
            d.alignMessageLeft();
            d.setCancelText("追加联系方式");
            d.setSureText("继续上报");
            d.setTitleText("请填写联系方式，方便我们必要时可联系到您，快速定位解决问题，感谢~");
            // The confirm button continues through FeedbackConnectListener with the empty contact.
            // The cancel button offers to add contact details instead.
            d.setSureListener(new FeedbackConnectListener(a, contact));
            d.setCanceledOnTouchOutside(true);
            d.show();
        } else {
            // Loading is shown before sendLog starts, so it covers the whole send that
            // FeedbackDismissCallback receives.
            a.showLoading();
            LogReporter.sendLog(a.getContext(), contact, new FeedbackDismissCallback(a));
        }
    }
}
