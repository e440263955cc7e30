package app.car.control;

import android.view.View;

/**
 * Calls the stored Runnable on every click, on the thread that delivers the click, and ignores the
 * view.
 */
public final class RunnableClickListener2 implements View.OnClickListener {

    public final Runnable runnable;

    public RunnableClickListener2(Runnable runnable2) {
        this.runnable = runnable2;
    }

    @Override
    public final void onClick(View v) {
        runnable.run();
    }
}
