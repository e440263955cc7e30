/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): a frame consumer.
 */
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
