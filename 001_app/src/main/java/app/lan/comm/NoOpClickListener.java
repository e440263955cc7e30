/*
 * Shared click listener that ignores clicks. It serves where a listener is required but no action
 * is wanted, such as the cancel button of the control guide dialog.
 */
package app.lan.comm;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        // Intentionally empty
    }
}
