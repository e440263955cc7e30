package app.phone.listener;

import android.view.View;

import j.g.a.a.a.c;
import j.g.a.a.c.a;

public final class ViewHideListener implements a {
    public final View view;

    @Override
    public final void a(View view, c controller) {
        // The parameter is hidden, not the field. 4 is View.INVISIBLE, which keeps its layout
        // space.
        view.setVisibility(4);
        View view2 = this.view;
        view.post(new GuideViewPositioner(view2, view));
    }

    public ViewHideListener(View view) {
        this.view = view;
    }
}
