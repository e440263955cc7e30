/*
 * Handles the result of creating an SDP answer: on success the answer becomes the call's local
 * description, and the peer observers later read it back and pass it to the listener when ICE
 * gathering completes. A failure is only logged.
 */
package app.rtc.call;

import androidx.annotation.NonNull;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import com.base.util.log.LogUtils;

public final class AnswerCreateObserver extends SdpObserverBase {
    public final RtcCall rtcCall;
    public AnswerCreateObserver(RtcCall call) {
        this.rtcCall=call;
    }
    //  车机端
    @Override
    public void onCreateFailure(String s) {
        LogUtils.log("车机端 createAnswer onCreateFailure: " + s);
    }
    @Override
    public void onCreateSuccess(@NonNull SessionDescription sessionDescription) {
        String sdp=sessionDescription.description;
        LogUtils.log("播放端 setRemoteDescription onCreateSuccess sessionDescription = "+sdp);
        PeerConnection peerConnection=rtcCall.peerConnection;
        assert peerConnection!=null;
        // The assert is checked only when assertions are enabled; otherwise a null peerConnection
        // fails here with a NullPointerException.
        peerConnection.setLocalDescription(new SdpObserverBase(), sessionDescription);
    }
}
