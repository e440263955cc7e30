/*
 * Supplies the download-progress dialog for AllenVersionChecker. It builds an UpdateDialog from
 * custom_download_layout and, on each progress update, writes the percentage to both the bar and
 * the label.
 */
package app.update.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.priledor.mycar.R;

public final class UpdateDialogStyle implements CustomDownloadingDialogListener {
    @Override
    public void updateUI(Dialog dialog, int i, UIData versionBundle) {
        // custom_download_layout must contain tv_progress as a TextView and pb as a ProgressBar.
        // The value i goes to the bar unchanged and into the versionchecklib_progress format
        // string.
        View findViewById = dialog.findViewById(R.id.tv_progress);
        TextView progress = (TextView) findViewById;
        View findViewById2 = dialog.findViewById(R.id.pb);
        ((ProgressBar) findViewById2).setProgress(i);
        Context mContext = dialog.getContext();
        progress.setText(mContext.getString(R.string.versionchecklib_progress, Integer.valueOf(i)));
    }

    @Override
    public Dialog getCustomDownloadingDialog(Context context, int i, UIData versionBundle) {
        return new AppUpdateChecker.UpdateDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
    }
}
