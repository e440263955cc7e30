/*
 * Click listener that only finishes the NotifyActivity it was built with, closing that screen.
 */
package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.NotifyActivity;

public final class CloseActivityListener implements View.OnClickListener {

    public final NotifyActivity activity;

    public CloseActivityListener(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
