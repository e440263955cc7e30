/*
 * Zero-argument Kotlin function that calls FeedbackActivity.dismissLoading when invoked and
 * returns Unit, so it can be passed as a completion callback.
 */
package app.phone.listener;

import com.priledor.mycar.phone.view.FeedbackActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FeedbackDismissCallback extends Lambda implements Function0 {
    public final FeedbackActivity activity;

    @Override
    public final Object invoke() {
        this.activity.dismissLoading();
        return Unit.INSTANCE;
    }

    public FeedbackDismissCallback(FeedbackActivity feedbackActivity) {
        // The 0 passed to Lambda is the function's arity, which is no parameters.
        super(0);
        this.activity = feedbackActivity;
    }
}
