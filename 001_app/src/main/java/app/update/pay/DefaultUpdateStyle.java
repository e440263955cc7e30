/*
 * Supplies the custom update prompt for AllenVersionChecker, which shows it when AppUpdateChecker
 * finds a newer version.
 */
package app.update.pay;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.priledor.mycar.R;

public final class DefaultUpdateStyle implements CustomVersionDialogListener {
    public static final DefaultUpdateStyle INSTANCE = new DefaultUpdateStyle();

    // The library wires its confirm/cancel actions to the layout's versionchecklib_version_dialog_* buttons.
    @Override
    public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
        // Title and content come from the UIData that AppUpdateChecker filled, so the title reads
        // the prompt text plus the new version number. tv_title and tv_msg must exist in
        // custom_version_layout, or the cast fails.
        Dialog dialog = new AppUpdateChecker.UpdateDialog(context, R.style.BaseDialog, R.layout.custom_version_layout);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(versionBundle.getTitle());
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(versionBundle.getContent());
        return dialog;
    }
}
