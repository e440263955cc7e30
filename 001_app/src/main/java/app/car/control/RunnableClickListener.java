package app.car.control;

import android.view.View;

/**
 * Runs the Runnable fixed at construction on the clicking thread each time the view is clicked.
 */
public final class RunnableClickListener implements View.OnClickListener {

    public final Runnable runnable;

    public RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View v) {
        runnable.run();
    }
}
