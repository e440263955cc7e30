/*
 * Click listener whose onClick does nothing; the shared instance serves wherever a listener is
 * required.
 */
package app.phone.listener;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    public static final EmptyClickListener instance = new EmptyClickListener();

    @Override
    public final void onClick(View v) {
    }

}
