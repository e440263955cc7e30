/*
 * Line-click listener that opens InstallApkActivity from the activity given at construction,
 * sliding the new screen in from the right.
 */
package app.phone.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.InstallApkActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

public final class InstallApkClickListener implements MyOneLineView.OnLineClickListener{
    public final Activity activity;
    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, InstallApkActivity.class));
        // Called right after startActivity so the slide animations apply to this transition rather
        // than the system default.
        activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }

    public InstallApkClickListener(Activity activity) {
        this.activity = activity;
    }
}
