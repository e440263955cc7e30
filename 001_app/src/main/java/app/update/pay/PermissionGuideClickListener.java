/*
 * Sends the user to a permission step chosen by two flags. With isFront false it asks for the
 * floating-window permission through PermissionUtils, whose answer goes to
 * PermissionResultCallback. With isFront true and isFrontReversed false it opens this package's
 * write-settings page. With both flags true it opens nothing.
 */
package app.update.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lzf.easyfloat.permission.PermissionUtils;
import com.priledor.mycar.R;

public final class PermissionGuideClickListener implements View.OnClickListener {
    public final boolean isFront;
    public final Activity mContext;
    public final boolean isFrontReversed;

    public PermissionGuideClickListener(boolean isFront, Activity activity, boolean isFrontReversed) {
        this.isFront = isFront;
        this.mContext = activity;
        this.isFrontReversed = isFrontReversed;
    }

    @Override
    public final void onClick(View view) {
        boolean isFront = this.isFront;
        Activity activity = this.mContext;
        boolean isFrontReversed = this.isFrontReversed;
        if (!isFront) {
            PermissionUtils.requestPermission(activity, new PermissionResultCallback());
            return;
        }
        if (!isFrontReversed) {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
        // The slide transition is applied on both isFront paths, even when no page was opened.
        activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }
}
