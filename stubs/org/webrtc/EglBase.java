/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): an EGL holder with no EGL behind it.
 */
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        Context context = new Context() {
        };
        return () -> context;
    }

    Context getEglBaseContext();
}
