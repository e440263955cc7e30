/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): the encoder factory interface.
 */
package org.webrtc;

public interface VideoEncoderFactory {
}
