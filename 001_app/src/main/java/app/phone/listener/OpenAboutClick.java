/*
 * Opens the about screen from its settings line by starting AboutActivity with an explicit intent
 * from the settings activity.
 */
package app.phone.listener;

import android.content.Intent;
import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.AboutActivity;
import com.priledor.mycar.phone.view.SettingActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

/**
 * Opens the about screen from the settings.
 */
public final class OpenAboutClick implements MyOneLineView.OnLineClickListener {

    public final SettingActivity activity;

    public OpenAboutClick(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingActivity a = activity;
        a.startActivity(new Intent(a.getContext(), AboutActivity.class));
        // The transition override follows startActivity so that it applies to this launch: the
        // about screen slides in from the right and settings slides out to the left.
        a.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }
}
