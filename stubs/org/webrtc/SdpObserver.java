/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): the callbacks of create/set description.
 */
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
