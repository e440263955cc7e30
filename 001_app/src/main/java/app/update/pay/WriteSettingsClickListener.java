/*
 * Opens the system page where the user can let this app modify system settings, and works from an
 * activity or from any other context.
 */
package app.update.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.priledor.mycar.R;

// 打开修改系统设置权限页面
public final class WriteSettingsClickListener implements View.OnClickListener {
    public final Context mContext;

    public WriteSettingsClickListener(Context context) {
        this.mContext = context;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.mContext;
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI points the settings page at this app's own entry.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Given a Service (PushService): a start from outside an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Only an activity can override its transition; from any other context the page opens with
        // the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
        }
    }
}
