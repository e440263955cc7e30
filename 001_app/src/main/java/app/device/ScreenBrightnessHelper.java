/*
 * Writes a brightness value into the system settings through the content resolver of the context
 * that LogUtils holds.
 */
package app.device;

import android.provider.Settings;

import com.base.util.log.LogUtils;

/**
 * Sets the screen brightness (0..255): ShakeListener dims the screen to 0 while
 * the phone lies still during a push and brings it back to 125 when it moves. PushService adds
 * that listener only when the app may write system settings.
 */
public final class ScreenBrightnessHelper {

    public static void setLevel(int level) {
        // Settings.System.putInt throws SecurityException unless the app may write system
        // settings. The value is stored as given, with no clamp to 0..255.
        Settings.System.putInt(LogUtils.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
    }
}
