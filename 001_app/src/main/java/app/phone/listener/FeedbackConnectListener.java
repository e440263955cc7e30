/*
 * Sends the app log together with the user's contact text when tapped. It shows a loading state
 * first and passes a FeedbackDismissAction, built on the same activity, as the completion
 * callback.
 */
package app.phone.listener;

import android.view.View;

import app.mail.LogReporter;
import com.priledor.mycar.phone.view.FeedbackActivity;

public final class FeedbackConnectListener implements View.OnClickListener {
    public final FeedbackActivity activity;
    public final String connect;
    /**
     * Time of the last accepted click; it starts at 0, so the first tap always passes. A tap at
     * 1300 ms after one accepted at 1000 ms is dropped because 300 is under 500.
     */
    public long lastClickTime;

    public FeedbackConnectListener(FeedbackActivity activity, String connect) {
        this.activity = activity;
        this.connect = connect;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeedbackActivity activity = this.activity;
        String connect = this.connect;
        // click debounce against the last accepted click
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        activity.showLoading();
        LogReporter.sendLog(activity.getContext(), connect, new FeedbackDismissAction(activity));
    }
}
