/*
 * Sends the user to the system's details screen for the running app, started from the given
 * activity, so a live activity is required.
 */
package app.car.phone.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where the background pop-up (and other)
 * permissions are granted.
 */
public final class NavigationHelper {

    public static void openPage(Activity activity) {
        // The package: URI selects this app's own page rather than the general list of apps.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
