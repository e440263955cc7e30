package app.car.control;

import android.view.View;

import app.core.util.ActivityStack;

/**
 * Schedules the app process to be killed through ActivityStack on each click. The shared instance
 * is stateless.
 */
public final class ResetClickListener implements View.OnClickListener {
    public static final ResetClickListener instance = new ResetClickListener();

    @Override
    public final void onClick(View v) {
        ActivityStack.scheduleKillProcess();
    }
}
