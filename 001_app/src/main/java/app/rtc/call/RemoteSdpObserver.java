/*
 * Once a remote description is applied successfully, creates an answer with the call's shared
 * constraints. The answer goes to AnswerCreateObserver, which installs it locally. A failure to
 * set is not handled here.
 */
package app.rtc.call;

import org.webrtc.PeerConnection;

import com.base.util.log.LogUtils;

public final class RemoteSdpObserver extends SdpObserverBase {
    public final RtcCall rtcCall;
    public RemoteSdpObserver(RtcCall call) {
        this.rtcCall=call;
    }
    public void onSetSuccess() {
        LogUtils.log(" 车机端 creating answer --start");
        RtcCall rtcCall=this.rtcCall;
        PeerConnection peerConnection=rtcCall.peerConnection;
        assert peerConnection != null;
        peerConnection.createAnswer(new AnswerCreateObserver(rtcCall), rtcCall.constraints);
    }
}
