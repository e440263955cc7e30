package app.car.control;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.priledor.mycar.R;
import com.priledor.mycar.car.CarSettingActivity;

import app.dialog.ConfirmDialog;
import app.mail.LogReporter;
import app.video.device.DeviceUtils;
import kotlin.text.StringsKt;

/**
 * Reads the contact field on click. With text present, it shows loading and sends the log report
 * at once. When the trimmed text is empty, it first shows a single-button confirm dialog, and the
 * dialog's button sends the report without a contact.
 */
public final class ContactDialogListener implements View.OnClickListener {

    public final CarSettingActivity activity;

    public ContactDialogListener(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Editable text = ((EditText) activity.findViewById(R.id.edit_connect)).getText();
        // Only the length of the text after trimming decides which branch runs.
        String connect = StringsKt.trim(text).toString();
        // Example: input of only spaces trims to "", so the dialog path runs.
        if (connect.length() == 0) {
            // no contact given: ask before reporting without one
            ConfirmDialog dialog = new ConfirmDialog(activity.getContext());
            // The width is given in dp and turned into pixels for this screen.
            dialog.setDialogWidth(DeviceUtils.dpToPx(260.0F));
            dialog.setTitleText("\u8ffd\u52a0\u8054\u7cfb\u65b9\u5f0f");
            dialog.setSureText("\u7ee7\u7eed\u4e0a\u62a5");
            dialog.setSingleButton();
            dialog.setMessageText("\u8bf7\u586b\u5199\u8054\u7cfb\u65b9\u5f0f\uff0c\u65b9\u4fbf\u6211\u4eec\u5fc5\u8981\u65f6\u53ef\u8054\u7cfb\u5230\u60a8\uff0c\u5feb\u901f\u5b9a\u4f4d\u89e3\u51b3\u95ee\u9898\uff0c\u611f\u8c22~", false);
            // The confirm button reuses ConnectSubmitListener with the empty string. The report
            // then goes out with no contact, under that listener's 500 ms click guard and with
            // SettingsInitLambda as its completion.
            dialog.setSureListener(new ConnectSubmitListener(activity, connect));
            // Touching outside closes the dialog without sending anything.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            activity.showLoading();
            // This path completes through CarSettingsLambda, not the SettingsInitLambda used by
            // the dialog path.
            LogReporter.sendLog(activity.getContext(), connect, new CarSettingsLambda(activity));
        }
    }
}
