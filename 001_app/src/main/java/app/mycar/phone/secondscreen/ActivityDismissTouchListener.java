/*
 * Finishes the given activity on the first touch event it receives, whatever its action, and
 * returns true so the event is consumed and not passed to other handlers.
 */
package app.mycar.phone.secondscreen;

import android.view.MotionEvent;
import android.view.View;

import com.priledor.mycar.phone.diffscreen.SecondScreenTouchActivity;

/**
 * 触摸后关闭界面
 */
public final class ActivityDismissTouchListener implements View.OnTouchListener {
    public final SecondScreenTouchActivity activity;

    public ActivityDismissTouchListener(SecondScreenTouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.finish();
        return true;
    }

}
