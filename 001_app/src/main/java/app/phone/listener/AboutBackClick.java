package app.phone.listener;

import android.view.View;

import com.priledor.mycar.phone.view.AboutActivity;

/**
 * Closes the about screen.
 */
public final class AboutBackClick implements View.OnClickListener {

    public final AboutActivity activity;

    public AboutBackClick(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BaseLoadingActivity a = activity;
        // Throws NullPointerException if the activity is null, before finish runs.
        // Closes the screen with no custom transition.
        a.finish();
    }
}
