/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): what a capturer reports to its source.
 */
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
