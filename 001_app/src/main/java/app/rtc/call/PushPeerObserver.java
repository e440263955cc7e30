/*
 * Peer-connection observer that posts incoming streams to the call's executor and maps ICE
 * connection changes to call states. It forwards local ICE candidates to the listener, and the
 * local description once gathering completes. Connection-state changes are ignored, so the call
 * state follows the ICE state alone.
 */
package app.rtc.call;

import androidx.annotation.NonNull;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import app.rtc.call.BaseCall.CallState;
import app.rtc.call.RtcCall.CallListener;
import com.base.util.log.LogUtils;

public final class PushPeerObserver extends PeerObserverBase {
    public final RtcCall rtcCall;
    public PushPeerObserver(RtcCall call) {
        this.rtcCall=call;
    }

    public void onConnectionChange(@NonNull PeerConnection.PeerConnectionState state) {
        // Intentionally ignored.
    }

    public void onAddStream(@NonNull MediaStream mediaStream) {
        RtcCall rtcCall = this.rtcCall;
        LogUtils.log("handleMediaStream start");
        // Posting keeps stream handling serial with other executor work; after destroy shuts the
        // executor down, the post is rejected and only printed.
        rtcCall.post(new MediaStreamTask(rtcCall, mediaStream));
    }

    public void onIceCandidate(@NonNull IceCandidate iceCandidate) {
        LogUtils.log("推流端 onIceCandidate iceCandidate=" + iceCandidate);
        CallListener callListener=rtcCall.listener;
        // With no listener set, for example after destroy has cleared it, the candidate is
        // dropped.
        if(callListener!=null) {
            callListener.onLocalIceCandidate(iceCandidate);
        }
    }

    public void onIceConnectionChange(@NonNull PeerConnection.IceConnectionState iceConnectionState) {
        RtcCall rtcCall;
        CallState newState;
        // Same mapping as CarPeerObserver: ordinal 5 gives ENDED, 4 gives ERROR_COMMUNICATION, 2
        // gives CONNECTED, and other ordinals leave the state alone.
        switch(iceConnectionState.ordinal()){
            case 5:
                rtcCall=this.rtcCall;
                newState=CallState.ENDED;
                break;
            case 4:
                rtcCall=this.rtcCall;
                newState=CallState.ERROR_COMMUNICATION;
                break;
            case 2:
                rtcCall=this.rtcCall;
                newState=CallState.CONNECTED;
                break;
            default:
                return;
        }
        rtcCall.setState(newState);
    }

    public void onIceGatheringChange(@NonNull PeerConnection.IceGatheringState iceGatheringState) {
        LogUtils.log("推流端 onIceGatheringChange() state="+iceGatheringState);
        switch(iceGatheringState){
            // Reads whatever local description is installed at this point; nothing is sent if no
            // listener is set.
            case COMPLETE: {
                RtcCall rtcCall = this.rtcCall;
                CallListener callListener=rtcCall.listener;
                if (callListener != null) {
                    PeerConnection peerConnection=rtcCall.peerConnection;
                    assert peerConnection!=null;
                    SessionDescription localDescription = peerConnection.getLocalDescription();
                    String description = localDescription.description;
                    callListener.onLocalDescription(description);
                }
                break;
            }
        }
    }
}
