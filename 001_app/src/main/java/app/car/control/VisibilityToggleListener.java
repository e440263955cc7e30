package app.car.control;

import android.view.View;

/**
 * Flips the stored view between VISIBLE and GONE on each click. An INVISIBLE view counts as hidden
 * and becomes VISIBLE.
 */
public final class VisibilityToggleListener implements View.OnClickListener {

    public final View view;

    public VisibilityToggleListener(View view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        View view = this.view;
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
