package app.phone.listener;

import android.app.Activity;
import android.view.View;

import com.priledor.mycar.phone.view.JumpOtherAppEmptyActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click counterpart of JumpOtherAppFinishTask: it finishes the same activity at once.
 */
public final class JumpOtherAppFinishClickListener implements View.OnClickListener {
    public final JumpOtherAppEmptyActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        int i2 = JumpOtherAppEmptyActivity.DEFAULT_ID;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    public JumpOtherAppFinishClickListener(JumpOtherAppEmptyActivity jumpOtherAppEmptyActivity) {
        this.activity = jumpOtherAppEmptyActivity;
    }
}
