/*
 * A click opens the app's settings page through NavigationHelper.openPage and applies the
 * slide-right-in / slide-left-out transition. It then sets the activity's needShowPermissionDialog
 * flag.
 */
package app.phone.listener;

import app.car.phone.helper.NavigationHelper;
import com.priledor.mycar.R;
import android.view.View;

import com.priledor.mycar.phone.view.CastFunctionsActivity;

/**
 * "前往开启" of the keep-screen-on dialog: opens this app's settings page; the dialog shows again on return.
 */
public final class OpenPermissionClickListener implements View.OnClickListener {
    public final CastFunctionsActivity activity;

    public OpenPermissionClickListener(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NavigationHelper.openPage(activity);
        activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
        // The flag is set after navigating so the activity can bring the dialog back when the user
        // returns. The flag lives on CastFunctionsActivity, not in this listener.
        activity.needShowPermissionDialog = true;
    }
}
