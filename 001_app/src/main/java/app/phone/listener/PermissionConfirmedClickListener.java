/*
 * On confirm, first writes true under KEY_IS_KEEP_PHONE_ALL_BRIGHT, then turns on the activity's
 * keep-screen-on switch. This way the row shows the value that was just stored.
 */
package app.phone.listener;

import app.core.util.PrefsHelper;
import android.view.View;

import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * "确认已开启" of the keep-screen-on dialog: turns keep-screen-on on.
 */
public final class PermissionConfirmedClickListener implements View.OnClickListener {
    public final CastFunctionsActivity activity;

    public PermissionConfirmedClickListener(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PrefsHelper.saveValue("KEY_IS_KEEP_PHONE_ALL_BRIGHT", Boolean.TRUE);
        activity.getKeepScreenOnSetting().setSwitchStatus(true);
    }
}
