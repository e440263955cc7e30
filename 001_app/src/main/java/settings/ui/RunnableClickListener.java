/*
 * Runs the given Runnable on each tap. A null action makes every tap do nothing.
 */
package settings.ui;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    
    public RunnableClickListener(Runnable action) {
        this.action = action;
    }
    
    @Override
    public final void onClick(View v) {
        Runnable runnable = this.action;
        if (runnable != null) {
            runnable.run();
        }
    }
    
    public final Runnable action;
}
