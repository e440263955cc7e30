/*
 * Schedules the app process to be killed through ActivityStack on any click. It keeps no state, so
 * one instance is shared.
 */
package app.car.control;

import android.view.View;

import app.core.util.ActivityStack;

public final class DefaultClickListener implements View.OnClickListener {
    public static final DefaultClickListener instance = new DefaultClickListener();

    @Override
    public final void onClick(View v) {
        ActivityStack.scheduleKillProcess();
    }
}
