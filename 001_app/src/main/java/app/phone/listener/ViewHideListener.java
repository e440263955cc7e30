/*
 * When a guide layout is inflated, hides the inflated view and posts a GuideViewPositioner with
 * the stored anchor and that view, so positioning runs on a later pass.
 */
package app.phone.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;

public final class ViewHideListener implements OnLayoutInflatedListener {
    public final View view;

    @Override
    public final void onLayoutInflated(View view, Controller controller) {
        // The value 4 is View.INVISIBLE, so the view is hidden but still laid out.
        view.setVisibility(4);
        View view2 = this.view;
        view.post(new GuideViewPositioner(view2, view));
    }

    public ViewHideListener(View view) {
        this.view = view;
    }
}
