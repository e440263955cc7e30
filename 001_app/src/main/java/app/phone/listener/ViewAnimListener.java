package app.phone.listener;

import android.view.View;

/**
 * Animation listener that hides the animated view and then hands over to a posted runnable.
 */
public final class ViewAnimListener implements j.g.a.a.c.a {

    public final View view;

    public ViewAnimListener(View view) {
        this.view = view;
    }

    @Override
    public final void a(View v, j.g.a.a.a.c animator) {
        v.setVisibility(View.INVISIBLE);
        // Posting runs the runnable after the current message, once the visibility change has been
        // made.
        v.post(new GuideTipRunnable(view, v));
    }

}
