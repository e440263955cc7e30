package app.update.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priledor.mycar.R;

public final class UpdateDialogStyle implements j.e.a.d.b.a {
    @Override
    public void b(Dialog dialog, int i, j.e.a.d.a.f versionBundle) {
        View findViewById = dialog.findViewById(R.id.tv_progress);
        TextView progress = (TextView) findViewById;
        View findViewById2 = dialog.findViewById(R.id.pb);
        ((ProgressBar) findViewById2).setProgress(i);
        Context mContext = j.e.a.d.a.c.b;
        progress.setText(mContext.getString(R.string.versionchecklib_progress, Integer.valueOf(i)));
    }

    @Override
    public Dialog a(Context context, int i, j.e.a.d.a.f versionBundle) {
        return new AppUpdateChecker.UpdateDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
    }
}
