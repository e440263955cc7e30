package app.phone.listener;

import android.view.View;

import l.q.c.h;

public final class ClickHandler implements View.OnClickListener{
    public final PhoneMainFragment owner;
    @Override
    public final void onClick(View view) {
        PhoneMainFragment this$0 = this.owner;
        h.f(this$0, "this$0");
    }

    /**
     * Keeps the owning fragment for the click handler to reference.
     */
    public ClickHandler(PhoneMainFragment owner) {
        this.owner = owner;
    }
}
