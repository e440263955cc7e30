/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): a video frame (none is ever made: nothing is decoded).
 */
package org.webrtc;

public class VideoFrame {
    private VideoFrame() {
    }
}
