/*
 * Setting-row click handler on the screen-cast functions screen that opens
 * NormalAppSettingActivity.
 */
package app.phone.listener;

import android.content.Intent;
import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.NormalAppSettingActivity;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

public final class NormalAppSettingListener implements MyFuncSettingView.OnSettingClickListener {

    public final ScreenCastFunctionsActivity activity;

    public NormalAppSettingListener(ScreenCastFunctionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity.getContext(), NormalAppSettingActivity.class));
        // Must follow startActivity: it replaces the default transition for the launch just
        // started with the app's slide-in-from-right and slide-out-to-left pair.
        activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }

}
