package app.rtc.call;

import com.base.util.log.LogUtils;

import kotlin.jvm.internal.Intrinsics;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Applies the remote answer on the phone side. os.peerConnection must already exist from
 * InitPushRtcTask, or the check throws.
 */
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
        Intrinsics.checkNotNullParameter(os, "this$0");
        // The answer text must be non-null. It is used as given, with no parsing here.
        Intrinsics.checkNotNullParameter(remoteDescription, "$remoteDesc");

        LogUtils.log("handleAnswer executor ---start");
        PeerConnection peerConnection = os.peerConnection;
        Intrinsics.checkNotNull(peerConnection);

        peerConnection.setRemoteDescription(new AnswerSdpObserver(),
            new SessionDescription(SessionDescription.Type.ANSWER, remoteDescription));

        LogUtils.log("handleAnswer executor ---end");
    }
}
