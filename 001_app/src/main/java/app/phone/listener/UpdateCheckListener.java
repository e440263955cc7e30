/*
 * A click on the settings row hands the activity's context to the shared
 * AppUpdateChecker.INSTANCE. The listener holds nothing but its SettingActivity, so every click
 * calls checkUpdate again.
 */
package app.phone.listener;

import android.view.View;

import app.update.pay.AppUpdateChecker;
import com.priledor.mycar.phone.view.SettingActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

/**
 * Settings row that starts a manual update check.
 */
public final class UpdateCheckListener implements MyOneLineView.OnLineClickListener {
    public final SettingActivity activity;

    public UpdateCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // com.priledor.mycar.phone.widget.MyOneLineView.OnLineClickListener
    public final void onClick(View view) {
        // Passes true and no callback. The check uses the activity's context.
        AppUpdateChecker.INSTANCE.checkUpdate(this.activity.getContext(), true, null);
    }
}
