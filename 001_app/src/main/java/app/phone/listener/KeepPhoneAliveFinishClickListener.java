/*
 * Click listener that finishes KeepPhoneAliveActivity when its view is tapped, closing that screen
 * through the activity's own finish.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.KeepPhoneAliveActivity;

public final class KeepPhoneAliveFinishClickListener implements View.OnClickListener {
    public final KeepPhoneAliveActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public KeepPhoneAliveFinishClickListener(KeepPhoneAliveActivity keepPhoneAliveActivity) {
        this.activity = keepPhoneAliveActivity;
    }
}
