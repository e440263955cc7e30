/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): renderer scaling types and events.
 */
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
    }

    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
}
