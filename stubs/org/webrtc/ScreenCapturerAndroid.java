/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): the screen capturer; it keeps the projection consent and reports start/stop, capturing nothing.
 */
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid implements VideoCapturer {
    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private CapturerObserver capturerObserver;
    private boolean capturing;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        if (capturerObserver == null) {
            throw new RuntimeException("capturerObserver not set.");
        }
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        // No MediaProjection is started and no frames are produced; the observer is simply told
        // the capture started.
        capturing = true;
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public synchronized void stopCapture() throws InterruptedException {
        if (capturing) {
            capturing = false;
            capturerObserver.onCapturerStopped();
        }
    }
}
