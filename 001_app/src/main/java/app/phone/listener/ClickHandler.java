package app.phone.listener;

import android.view.View;

public final class ClickHandler implements View.OnClickListener{
    public final PhoneMainFragment owner;
    @Override
    public final void onClick(View view) {
        PhoneMainFragment this$0 = this.owner;
    }

    /**
     * Keeps the owning fragment for the click handler to reference.
     */
    public ClickHandler(PhoneMainFragment owner) {
        this.owner = owner;
    }
}
