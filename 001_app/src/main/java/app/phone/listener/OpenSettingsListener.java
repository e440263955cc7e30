/*
 * Setting-row click handler that opens SettingActivity from whichever activity it was built with.
 */
package app.phone.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.SettingActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

public final class OpenSettingsListener implements MyOneLineView.OnLineClickListener {

    public final Activity activity;

    public OpenSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
        // Called right after startActivity so that the slide-right-in, slide-left-out pair
        // replaces the default transition for this launch.
        activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }

}
