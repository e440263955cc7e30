/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): an SDP text and its type, kept unchanged.
 */
package org.webrtc;

public class SessionDescription {
    public enum Type { OFFER, PRANSWER, ANSWER }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
