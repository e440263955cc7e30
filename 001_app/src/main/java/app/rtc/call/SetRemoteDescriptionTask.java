/*
 * Car-side counterpart of InitPushRtcTask, with the same configuration, but it uses a
 * CarPeerObserver, creates no data channel, and applies the session's tag as the offer SDP. Tracks
 * are added before the offer is set, and the outcome goes asynchronously to RemoteSdpObserver.
 */
package app.rtc.call;

import com.base.util.log.LogUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.webrtc.PeerConnection;
import org.webrtc.PeerConnection.ContinualGatheringPolicy;
import org.webrtc.PeerConnection.RTCConfiguration;
import org.webrtc.PeerConnection.SdpSemantics;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

import java.util.Objects;

public final class SetRemoteDescriptionTask implements Runnable {
    public final RtcCall owner;

    /*
     * Creates the car side peer connection and applies the remote offer to it.
     */
    public SetRemoteDescriptionTask(RtcCall owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        RtcCall os = this.owner;
        MessageBuffer messageBuffer = os.messageBuffer;
        RTCConfiguration rtcConfig = new RTCConfiguration(CollectionsKt.emptyList());
        rtcConfig.sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        rtcConfig.continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        // getClass acts only as a null check: a null messageBuffer throws here before any
        // connection is created.
        messageBuffer.getClass();
        rtcConfig.enableCpuOveruseDetection = true;

        PeerConnectionFactory factory;
        // peerConnectionFactory must be set before this task runs; otherwise an
        // uninitialized-property exception is thrown.
        if ((factory = os.peerConnectionFactory) == null) {
            Intrinsics.throwUninitializedPropertyAccessException("factory");
            throw null;
        }
        PeerConnection connection = factory.createPeerConnection(rtcConfig, new CarPeerObserver(os));
        // A null connection fails here, before it is stored in the session.
        Objects.requireNonNull(connection);
        os.peerConnection = connection;
        os.addTracks();

        // The log line includes the whole tag, which is the complete offer text.
        LogUtils.log("车机端 setting remote description = " + os.tag);

        PeerConnection peerConnection = os.peerConnection;
        Objects.requireNonNull(peerConnection);

        peerConnection.setRemoteDescription(new RemoteSdpObserver(os),
            new SessionDescription(SessionDescription.Type.OFFER, os.tag));
    }
}
