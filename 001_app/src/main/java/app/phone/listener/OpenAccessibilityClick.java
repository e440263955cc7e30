/*
 * Opens the system accessibility settings from the settings fragment. Any exception raised while
 * starting the intent is caught and printed instead of being passed to the caller.
 */
package app.phone.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Opens the system accessibility settings.
 */
public final class OpenAccessibilityClick implements View.OnClickListener {

    public final SettingsFragment fragment;

    public OpenAccessibilityClick(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Fragment f = fragment;
        // If the fragment is no longer attached, this context is null. The startActivity call
        // inside the try then throws, and the catch handles it.
        Context ctx = f.getActivity();
        try {
            Intent i = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK
            i.addFlags(268435456);
            ctx.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
