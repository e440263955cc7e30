/*
 * Closes the crash log screen on click by calling finish on the activity given to the constructor.
 */
package app.crash;

import android.view.View;

import com.priledor.mycar.crash.CrashLogActivity;

public final class CrashLogClickListener implements View.OnClickListener {
    public final CrashLogActivity activity;

    @Override
    public final void onClick(View it) {
        activity.finish();
    }

    public CrashLogClickListener(CrashLogActivity crashLogActivity) {
        activity = crashLogActivity;
    }
}
