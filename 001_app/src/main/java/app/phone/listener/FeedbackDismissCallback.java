package app.phone.listener;

import com.priledor.mycar.phone.view.FeedbackActivity;

import l.l_2;
import l.q.b.a;
import l.q.c.i_2;

/**
 * Zero-argument callback (arity 0 passed to super) that dismisses the feedback screen's loading
 * dialog.
 */
public final class FeedbackDismissCallback extends i_2 implements a {
    public final FeedbackActivity activity;

    @Override
    public final Object invoke() {
        this.activity.dismissLoading();
        return l_2.a;
    }

    public FeedbackDismissCallback(FeedbackActivity feedbackActivity) {
        super(0);
        this.activity = feedbackActivity;
    }
}
