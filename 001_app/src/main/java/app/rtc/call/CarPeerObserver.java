/*
 * Turns peer-connection events on one side of the call into RtcCall updates. Incoming streams are
 * queued on the call's executor, and an incoming data channel is stored and watched by the call's
 * dataObserver. Local ICE candidates, and the finished local description, go to the listener. ICE
 * connection changes become call states through setState.
 */
package app.rtc.call;

import androidx.annotation.NonNull;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import app.rtc.call.BaseCall.CallState;
import app.rtc.call.RtcCall.CallListener;
import com.base.util.log.LogUtils;

public final class CarPeerObserver extends PeerObserverBase {
    public final RtcCall rtcCall;
    public CarPeerObserver(RtcCall call) {
        this.rtcCall=call;
    }
    public void onConnectionChange(@NonNull PeerConnection.PeerConnectionState state) {
        LogUtils.log("车机端 onConnectionChange state="+state);
    }

    public void onAddStream(@NonNull MediaStream mediaStream) {
        LogUtils.log("车机端 onAddStream");
        RtcCall rtcCall = this.rtcCall;
        LogUtils.log("handleMediaStream start");
        // Stream handling runs as a MediaStreamTask on the single-thread executor, after any task
        // posted earlier, rather than on the thread that delivered this callback.
        rtcCall.post(new MediaStreamTask(rtcCall, mediaStream));
    }

    public void onDataChannel(@NonNull DataChannel dataChannel) {
        LogUtils.log("车机端 onDataChannel");
        RtcCall rtcCall=this.rtcCall;
        // The channel is stored before the observer is registered because dataObserver reads
        // rtcCall.dataChannel in onStateChange; registering first could let an early state change
        // see null.
        rtcCall.dataChannel = dataChannel;
        assert dataChannel != null;
        dataChannel.registerObserver(rtcCall.dataObserver);
    }

    public void onIceCandidate(@NonNull IceCandidate iceCandidate) {
        LogUtils.log("车机端 onIceCandidate iceCandidate=" + iceCandidate);
        CallListener callListener=rtcCall.listener;
        if(callListener!=null) {
            callListener.onLocalIceCandidate(iceCandidate);
        }
    }

    public void onIceConnectionChange(@NonNull PeerConnection.IceConnectionState iceConnectionState) {
        LogUtils.log("车机端 onIceConnectionChange =  " + iceConnectionState);
        RtcCall rtcCall;
        CallState newState;
        // Only ordinals 2, 4 and 5 change the call, to CONNECTED, ERROR_COMMUNICATION and ENDED
        // respectively. Any other state returns without calling setState.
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
        LogUtils.log("车机端 onIceGatheringChange  = " + iceGatheringState);
        switch(iceGatheringState){
            // The whole local description is sent once, when gathering completes, and only if a
            // listener is set; with no listener at that moment this code does not deliver it.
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
