/*
 * A click listener whose onClick does nothing. The shared INSTANCE serves wherever a listener is
 * needed but a tap should have no effect.
 */
package app.phone.listener;

import android.view.View;

/**
 * Click listener that does nothing.
 */
public final class NoOpClick implements View.OnClickListener {

    public static final NoOpClick INSTANCE = new NoOpClick();

    @Override
    public final void onClick(View v) {
    }
}
