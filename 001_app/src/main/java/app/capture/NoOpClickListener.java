/*
 * Shared click listener whose onClick does nothing, so clicks on a view it is set on have no
 * effect.
 */
package app.capture;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
