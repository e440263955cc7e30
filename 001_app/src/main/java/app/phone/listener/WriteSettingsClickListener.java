/*
 * Opens the system screen where the user lets this app modify system settings, aimed at this
 * package through a package: URI, and plays the slide-in transition.
 */
package app.phone.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.view.ScreenCastFunctionsActivity;

public final class WriteSettingsClickListener implements View.OnClickListener {
    public final ScreenCastFunctionsActivity activity;

    @Override
    public final void onClick(View view) {
        ScreenCastFunctionsActivity screenCastFunctionsActivity = this.activity;
        // Same action as Settings.ACTION_MANAGE_WRITE_SETTINGS.
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("package:");
        stringBuilder.append(screenCastFunctionsActivity.getContext().getPackageName());
        // A URI such as package:<this app's id> makes the screen open on this app's entry instead
        // of the full app list.
        intent.setData(Uri.parse(stringBuilder.toString()));
        screenCastFunctionsActivity.startActivity(intent);
        // Placed after startActivity, so the slide applies to opening the settings screen.
        screenCastFunctionsActivity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
    }

    public WriteSettingsClickListener(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
        this.activity = screenCastFunctionsActivity;
    }
}
