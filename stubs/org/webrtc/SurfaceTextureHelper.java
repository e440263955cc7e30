/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): the capture thread helper (no texture is made).
 */
package org.webrtc;

public class SurfaceTextureHelper {
    private final String threadName;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    /**
     * The shared EGL context is ignored here.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    /** The stand-in starts no thread, so there is nothing to stop. */
    public void dispose() {
    }
}
