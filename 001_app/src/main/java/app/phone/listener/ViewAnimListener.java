/*
 * Guide-layout callback that hides the inflated view and posts a GuideTipRunnable holding both it
 * and the stored target view.
 */
package app.phone.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;

public final class ViewAnimListener implements OnLayoutInflatedListener {

    public final View view;

    public ViewAnimListener(View view) {
        this.view = view;
    }

    @Override
    public final void onLayoutInflated(View v, Controller controller) {
        // INVISIBLE, not GONE, so the view still takes part in layout before the posted runnable
        // runs.
        v.setVisibility(View.INVISIBLE);
        v.post(new GuideTipRunnable(view, v));
    }

}
