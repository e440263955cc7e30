/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): the default decoder factory.
 */
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
