/*
 * Click handler that finishes the activity it was built with, which returns to the screen below it
 * on the back stack.
 */
package app.phone.listener;

import android.app.Activity;
import android.view.View;

/**
 * Back arrow of the ADB, teach, must-setting and cast-function screens: closes the screen.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
