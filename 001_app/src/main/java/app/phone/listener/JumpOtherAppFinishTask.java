/*
 * Runnable that finishes the given JumpOtherAppEmptyActivity when run, so closing the screen can
 * be posted to run later.
 */
package app.phone.listener;

import android.app.Activity;

import com.priledor.mycar.phone.view.JumpOtherAppEmptyActivity;

public final class JumpOtherAppFinishTask implements Runnable {
    public final JumpOtherAppEmptyActivity activity;

    @Override
    public final void run() {
        Activity activity = this.activity;
        activity.finish();
    }

    public JumpOtherAppFinishTask(JumpOtherAppEmptyActivity jumpOtherAppEmptyActivity) {
        this.activity = jumpOtherAppEmptyActivity;
    }
}
