/*
 * Handles a permission-screen tap based on two flags. Without the first flag, it requests the
 * floating-window permission with a FloatingWindowMandatoryPermissionCallback and stops. With the
 * first flag but without the second, it opens the system write-settings screen for this app.
 */
package app.phone.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lzf.easyfloat.permission.PermissionUtils;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class PermissionClickListener implements View.OnClickListener {
    public final boolean enabled;
    public final ScreenCastFunctionsActivity activity;
    public final boolean flag;

    public PermissionClickListener(boolean enabled, ScreenCastFunctionsActivity activity, boolean flag) {
        this.enabled = enabled;
        this.activity = activity;
        this.flag = flag;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean enabled = this.enabled;
        ScreenCastFunctionsActivity activity = this.activity;
        boolean flag = this.flag;
        if (!enabled) {
            PermissionUtils.requestPermission(activity, new FloatingWindowMandatoryPermissionCallback());
            return;
        }
        if (!flag) {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            // The "package:" URI points the settings screen at this app's own entry.
            intent.setData(Uri.parse("package:" + activity.getContext().getPackageName()));
            activity.startActivity(intent);
        }
        // This line runs only when enabled is true, whether or not an activity was started.
        activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }
}
