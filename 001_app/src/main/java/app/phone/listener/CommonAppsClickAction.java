/*
 * MyFuncSettingView row handler that starts NormalAppSettingActivity from the cast-function screen
 * with a slide transition.
 */
package app.phone.listener;

import android.content.Intent;

import com.priledor.mycar.R;
import android.view.View;

import com.priledor.mycar.phone.view.NormalAppSettingActivity;

import com.priledor.mycar.phone.view.CastFunctionsActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

/**
 * Common-apps row of the cast-function screen: opens the common-apps setup.
 */
public final class CommonAppsClickAction implements MyFuncSettingView.OnSettingClickListener {
    public final CastFunctionsActivity activity;

    public CommonAppsClickAction(CastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, NormalAppSettingActivity.class));
        // Must follow startActivity directly to apply to this transition. The two animations
        // replace the default enter and exit.
        activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }
}
