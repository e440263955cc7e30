/*
 * Click listener that does nothing, shared through its single static instance wherever a listener
 * is required but no action is wanted.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
