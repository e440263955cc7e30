/*
 * Click listener that stores the PhoneMainFragment passed to its constructor in a public final
 * field.
 */
package app.phone.listener;

import android.view.View;

public final class ClickHandler implements View.OnClickListener{
    public final PhoneMainFragment owner;
    @Override
    public final void onClick(View view) {
    }

    public ClickHandler(PhoneMainFragment owner) {
        this.owner = owner;
    }
}
