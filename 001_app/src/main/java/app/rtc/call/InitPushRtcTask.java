/*
 * Executor task that builds the phone-side peer connection and starts negotiation: it creates the
 * connection with a PushPeerObserver, opens an ordered data channel named "data", adds the media
 * tracks, and then requests an offer reported to OfferSdpObserver. The channel and tracks need the
 * connection, and they must exist before the offer is created to be included in it.
 */
package app.rtc.call;

import com.base.util.log.LogUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnection.ContinualGatheringPolicy;
import org.webrtc.PeerConnection.RTCConfiguration;
import org.webrtc.PeerConnection.SdpSemantics;
import org.webrtc.PeerConnectionFactory;

import java.util.Objects;

public final class InitPushRtcTask implements Runnable {
    public final RtcCall owner;

    /*
     *  设置PeerConnection
     */
    public InitPushRtcTask(RtcCall owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        RtcCall os = this.owner;
        LogUtils.log("initPushRtc executor ---start");

        // The empty list configures no STUN or TURN servers.
        RTCConfiguration rtcConfig = new RTCConfiguration(CollectionsKt.emptyList());

        MessageBuffer messageBuffer = os.messageBuffer;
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
        os.peerConnection = factory.createPeerConnection(rtcConfig, new PushPeerObserver(os));

        DataChannel.Init init = new DataChannel.Init();
        init.ordered = true;

        PeerConnection peerConnection = os.peerConnection;
        Objects.requireNonNull(peerConnection);

        os.dataChannel = peerConnection.createDataChannel("data", init);
        DataChannel dataChannel = os.dataChannel;
        Objects.requireNonNull(dataChannel);
        // The observer is registered right after creation, so it sees the channel's state changes.
        dataChannel.registerObserver(os.dataObserver);

        os.addTracks();

        peerConnection = os.peerConnection;
        Objects.requireNonNull(peerConnection);
        peerConnection.createOffer(new OfferSdpObserver(os), os.constraints);
        LogUtils.log("initPushRtc executor ---end");
    }
}
