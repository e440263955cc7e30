/*
 * Submits feedback from a dialog button: after a 500 ms debounce it shows loading and submits the
 * captured content and contact joined by '#'.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.FeedbackActivity;

public final class FeedbackSendListener implements View.OnClickListener {
    public final FeedbackActivity activity;
    public final String content;
    public final String connectStr;
    public long lastClickTime;

    public FeedbackSendListener(FeedbackActivity activity, String content, String connectStr) {
        this.activity = activity;
        this.content = content;
        this.connectStr = connectStr;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeedbackActivity activity = this.activity;
        String content = this.content;
        String connectStr = this.connectStr;
        // click debounce against the last accepted click
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        activity.showLoading();
        // With an empty contact, as passed from FeedbackSubmitListener, the separator is still
        // added: "crash on start" becomes "crash on start#".
        activity.submitFeedback(content + "#" + connectStr);
    }
}
