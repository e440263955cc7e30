/*
 * Stand-in for the Android WebRTC library (org.webrtc, e.g. google-webrtc / webrtc-sdk): its
 * classes need native libraries that cannot load on the JVM. This PeerConnection is a plain
 * signalling stand-in, not a media engine: it writes an SDP offer or answer of its own, keeps the
 * descriptions and candidates it is given unchanged, "gathers" one loopback host candidate after
 * the local description is set (the full local SDP then carries it), and once both descriptions
 * are set and a remote candidate is known it reports ICE connected and opens the data channels.
 * Observers are called on its own signalling thread, as the library does. It sends no media.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum AdapterType { UNKNOWN, ETHERNET, WIFI, CELLULAR, VPN, LOOPBACK, ADAPTER_TYPE_ANY }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public static class IceServer {
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public boolean enableCpuOveruseDetection = true;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);

        default void onConnectionChange(PeerConnectionState newState) {
        }
    }

    /** Stand-in only: carries the label of each in-band channel, as the SCTP open message would. */
    private static final String CHANNEL_ATTR = "a=x-stand-in-channel:";
    /**
     * Each connection takes the next value of this counter as its SDP origin id and candidate
     * port, where the library picks a random session id and real ports.
     */
    private static final AtomicInteger PORTS = new AtomicInteger(50000);

    private final Observer observer;
    private final ExecutorService signaling = Executors.newSingleThreadExecutor(r -> new Thread(r, "signaling_thread"));
    private final List<DataChannel> channels = new ArrayList<>();
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<String> streamIds = new ArrayList<>();
    private final int port = PORTS.getAndIncrement();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean gathered;
    private boolean remoteCandidate;
    private boolean connected;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    /**
     * The Init options are ignored, and the channel stays CONNECTING until this stub counts the
     * transport as up.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label);
        synchronized (this) {
            channels.add(channel);
        }
        return channel;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track);
        synchronized (this) {
            senders.add(sender);
            this.streamIds.addAll(streamIds);
        }
        return sender;
    }

    public synchronized List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    /**
     * The offer has one H264 video section per sender, whatever the track kind, plus one data
     * section, and none of the ICE credentials or DTLS fingerprints the library writes.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signaling.execute(() -> {
            String receiveVideo = find(constraints, "offerToReceiveVideo");
            StringBuilder sdp = header();
            synchronized (this) {
                for (int i = 0; i < senders.size(); i++) {
                    String direction = "false".equals(receiveVideo) ? "sendonly" : "sendrecv";
                    // Every section's msid uses the first stream id ever given to addTrack.
                    video(sdp, i, direction).append("a=msid:").append(streamIds.isEmpty() ? "-" : streamIds.get(0))
                            .append(' ').append(senders.get(i).track().id()).append("\r\n");
                }
                if (!channels.isEmpty()) {
                    application(sdp, senders.size());
                    for (DataChannel channel : channels) {
                        sdp.append(CHANNEL_ATTR).append(channel.label()).append("\r\n");
                    }
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signaling.execute(() -> {
            SessionDescription remote = remoteDescriptionNow();
            if (remote == null || remote.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called without remote offer.");
                return;
            }
            // One answer section per offered section, in the same order.
            StringBuilder sdp = header();
            int mid = 0;
            for (String line : remote.description.split("\r\n")) {
                if (line.startsWith("m=video")) {
                    // One a=sendonly anywhere in the offer makes every video answer section
                    // recvonly, while the library decides per section.
                    video(sdp, mid++, remote.description.contains("a=sendonly") ? "recvonly" : "sendrecv");
                } else if (line.startsWith("m=application")) {
                    application(sdp, mid++);
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp.toString()));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signaling.execute(() -> {
            synchronized (this) {
                localDescription = sdp;
            }
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            // The library gathers from device interfaces and the configured ICE servers, but this
            // stub reports one loopback host candidate and then completes.
            IceCandidate candidate = new IceCandidate("0", 0,
                    "candidate:1 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0");
            observer.onIceCandidate(candidate);
            synchronized (this) {
                // The local description now holds the gathered candidate, as the library's does.
                localDescription = new SessionDescription(sdp.type,
                        sdp.description + "a=" + candidate.sdp + "\r\n");
                gathered = true;
            }
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            connectIfReady();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signaling.execute(() -> {
            synchronized (this) {
                remoteDescription = sdp;
                remoteCandidate |= sdp.description.contains("a=candidate:");
            }
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            // Only a description with a video section and an a=sendonly line yields onAddTrack
            // here, while the library also reports tracks of sendrecv sections.
            if (sdp.description.contains("m=video") && sdp.description.contains("a=sendonly")) {
                VideoTrack track = new VideoTrack("video");
                observer.onAddTrack(new RtpReceiver(track), new MediaStream[]{new MediaStream(track)});
            }
            connectIfReady();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (this) {
            if (closed) {
                return false;
            }
        }
        signaling.execute(() -> {
            synchronized (this) {
                remoteCandidate = true;
            }
            connectIfReady();
        });
        return true;
    }

    public void close() {
        List<DataChannel> open;
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            open = new ArrayList<>(channels);
        }
        signaling.shutdown();
        for (DataChannel channel : open) {
            channel.setState(DataChannel.State.CLOSED);
        }
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
        observer.onConnectionChange(PeerConnectionState.CLOSED);
        observer.onSignalingChange(SignalingState.CLOSED);
    }

    private synchronized SessionDescription remoteDescriptionNow() {
        return remoteDescription;
    }

    /** Runs on the signalling thread after each step: the transport is up once all parts exist. */
    private void connectIfReady() {
        List<DataChannel> announced = new ArrayList<>();
        List<DataChannel> open;
        synchronized (this) {
            // No connectivity check runs: connected is reported once the local description is set,
            // a remote description exists and one remote candidate is known, and FAILED is never
            // reached.
            if (connected || closed || !gathered || remoteDescription == null || !remoteCandidate) {
                return;
            }
            connected = true;
            if (remoteDescription.type == SessionDescription.Type.OFFER) {
                for (String line : remoteDescription.description.split("\r\n")) {
                    if (line.startsWith(CHANNEL_ATTR)) {
                        DataChannel channel = new DataChannel(line.substring(CHANNEL_ATTR.length()));
                        channels.add(channel);
                        announced.add(channel);
                    }
                }
            }
            open = new ArrayList<>(channels);
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
        for (DataChannel channel : announced) {
            observer.onDataChannel(channel);
        }
        for (DataChannel channel : open) {
            channel.setState(DataChannel.State.OPEN);
        }
    }

    private StringBuilder header() {
        return new StringBuilder("v=0\r\no=- ").append(port).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
    }

    private static StringBuilder video(StringBuilder sdp, int mid, String direction) {
        return sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(mid)
                .append("\r\na=").append(direction).append("\r\na=rtpmap:96 H264/90000\r\n");
    }

    private static void application(StringBuilder sdp, int mid) {
        sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\nc=IN IP4 0.0.0.0\r\na=mid:")
                .append(mid).append("\r\na=sctp-port:5000\r\n");
    }

    private static String find(MediaConstraints constraints, String key) {
        for (MediaConstraints.KeyValuePair pair : constraints.optional) {
            if (pair.getKey().equals(key)) {
                return pair.getValue();
            }
        }
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            if (pair.getKey().equals(key)) {
                return pair.getValue();
            }
        }
        return null;
    }
}
