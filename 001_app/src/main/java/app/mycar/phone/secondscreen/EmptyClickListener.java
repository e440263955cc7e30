/*
 * One shared View.OnClickListener; clicks on views that use it have no effect.
 */
package app.mycar.phone.secondscreen;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View it) {
    }
}
