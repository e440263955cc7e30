/*
 * Click listener that closes FeedbackActivity. The finish call dispatches to BaseLoadingActivity's
 * override, so the close plays its slide transition.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.FeedbackActivity;

public final class FeedbackFinishListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    @Override
    public final void onClick(View view) {
        BaseLoadingActivity baseLoadingActivity = this.activity;
        baseLoadingActivity.finish();
    }

    public FeedbackFinishListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }
}
