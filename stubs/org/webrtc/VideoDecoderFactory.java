/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): the decoder factory interface.
 */
package org.webrtc;

public interface VideoDecoderFactory {
}
