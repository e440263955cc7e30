/*
 * On click, has the floating window library request overlay permission for the held
 * ScreenCastFunctionsActivity, then applies the slide transition animations.
 */
package app.phone.listener;

import android.app.Activity;
import android.view.View;

import com.lzf.easyfloat.permission.PermissionUtils;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class RequestFloatingPermissionClickListener implements View.OnClickListener{
    public final ScreenCastFunctionsActivity activity;
    @Override
    public final void onClick(View view) {
        // A new callback is made on each click; it reacts only when permission is refused, by
        // showing a toast.
        PermissionUtils.requestPermission(activity, new FloatingWindowPermissionCallback());
        activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }

    public RequestFloatingPermissionClickListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }
}
