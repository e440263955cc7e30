/*
 * Executor task that applies the remote answer SDP to the session's existing peer connection,
 * answering the offer created by InitPushRtcTask. The connection must already exist, otherwise
 * requireNonNull throws.
 */
package app.rtc.call;

import com.base.util.log.LogUtils;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.Objects;

public final class HandleAnswerTask implements Runnable {
    public final RtcCall owner;
    public final String remoteDescription;

    public HandleAnswerTask(RtcCall owner, String remoteDescription) {
        this.owner = owner;
        this.remoteDescription = remoteDescription;
    }

    @Override public final void run() {
        RtcCall os = this.owner;
        String remoteDescription = this.remoteDescription;

        LogUtils.log("handleAnswer executor ---start");
        PeerConnection peerConnection = os.peerConnection;
        Objects.requireNonNull(peerConnection);

        // The outcome is reported later to AnswerSdpObserver, so the end log means only that the
        // call was issued.
        peerConnection.setRemoteDescription(new AnswerSdpObserver(),
            new SessionDescription(SessionDescription.Type.ANSWER, remoteDescription));

        LogUtils.log("handleAnswer executor ---end");
    }
}
