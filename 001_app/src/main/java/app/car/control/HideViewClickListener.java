/*
 * On click, removes the target view from layout with GONE, not the clicked view unless they are
 * the same.
 */
package app.car.control;

import android.view.View;

public final class HideViewClickListener implements View.OnClickListener {
    public final View targetView;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.targetView.setVisibility(View.GONE);
    }

    public HideViewClickListener(View targetView) {
        this.targetView = targetView;
    }
}
