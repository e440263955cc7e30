/*
 * Closes the reset-payment screen by calling finish on the stored activity when the close view is
 * tapped.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.ResetPayStateActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Closes the reset-payment screen.
 */
public final class CloseResetPayClick implements View.OnClickListener {

    public final ResetPayStateActivity activity;

    public CloseResetPayClick(ResetPayStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BaseLoadingActivity a = activity;
        int flag = ResetPayStateActivity.DEFAULT_INDEX;
        // Throws if the stored activity is null, so finish is never reached without a screen.
        Intrinsics.checkNotNullParameter(a, "this$0");
        a.finish();
    }
}
