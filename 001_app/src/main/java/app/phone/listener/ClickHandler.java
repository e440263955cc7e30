package app.phone.listener;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener{
    public final PhoneMainFragment owner;
    @Override
    public final void onClick(View view) {
        PhoneMainFragment this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
    }

    /**
     * Keeps the owning fragment for the click handler to reference.
     */
    public ClickHandler(PhoneMainFragment owner) {
        this.owner = owner;
    }
}
