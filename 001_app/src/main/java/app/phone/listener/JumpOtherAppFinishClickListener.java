/*
 * Click listener that finishes the JumpOtherAppEmptyActivity it was built with. The local variable
 * is typed as Activity, but the virtual call still reaches any finish override.
 */
package app.phone.listener;

import android.app.Activity;
import android.view.View;

import com.priledor.mycar.phone.view.JumpOtherAppEmptyActivity;

public final class JumpOtherAppFinishClickListener implements View.OnClickListener {
    public final JumpOtherAppEmptyActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        activity.finish();
    }

    public JumpOtherAppFinishClickListener(JumpOtherAppEmptyActivity jumpOtherAppEmptyActivity) {
        this.activity = jumpOtherAppEmptyActivity;
    }
}
