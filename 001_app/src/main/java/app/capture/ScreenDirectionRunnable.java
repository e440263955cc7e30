/*
 * Rebuilds the push service's screen encoder for a new screen orientation, but only on API 21 and
 * above.
 */
package app.capture;

import android.os.Build;

import com.priledor.mycar.phone.push.PushService;

import com.base.util.log.LogUtils;

public final class ScreenDirectionRunnable implements Runnable {
    public final PushService service;

    @Override // java.lang.Runnable
    public final void run() {
        PushService service = this.service;
        if (Build.VERSION.SDK_INT >= 21) {
            ScreenEncoderThread encoderThread = service.h264Encoder;
            // h264Encoder is null until the service creates one, so a switch before then only
            // logs.
            if (encoderThread != null) {
                encoderThread.onScreenSwitch();
            }
            LogUtils.log("PushService onScreenDirectionChanged 2");
        }
    }

    public ScreenDirectionRunnable(PushService pushService) {
        this.service = pushService;
    }
}
