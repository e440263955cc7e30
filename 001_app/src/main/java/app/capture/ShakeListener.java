/*
 * Shake callback that sets screen brightness to level 0 while a shake is detected and back to 125
 * once it is not.
 */
package app.capture;

import app.device.ScreenBrightnessHelper;
import app.launch.ShakeDetector;

public final class ShakeListener implements ShakeDetector.OnShakeListener {
    public static final ShakeListener instance = new ShakeListener();

    @Override // app.launch.ShakeDetector.OnShakeListener
    public final void onShakeChanged(boolean detected) {
        ScreenBrightnessHelper.setLevel(detected ? 0 : 125);
    }
}
