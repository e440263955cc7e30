/*
 * Callback given to ScreenCapturerAndroid; a projection stop reaches only the base class and
 * changes no call state.
 */
package app.rtc.call;

import android.media.projection.MediaProjection;

public final class ScreenCaptureCallback extends MediaProjection.Callback {
    public ScreenCaptureCallback() {
        super();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
