/*
 * Holds the WebRTC state of one screen-sharing call and the steps that build and tear it down.
 * initVideo needs listener and eglBase set and builds the PeerConnectionFactory. addTracks then
 * needs peerConnection and screenIntent, and adds a screen-capture video track with capped
 * encodings. Peer and SDP observers write into the public fields and report through setState and
 * the listener, while dataObserver turns data-channel JSON into listener calls. destroy clears the
 * listener, stops capture and runs DestroyRtcTask on the shared executor before shutting it down.
 */
package app.rtc.call;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpSender;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;

import kotlin.collections.CollectionsKt;

import com.base.util.log.LogUtils;

public final class RtcCall extends BaseCall {
    public String tag = "";
    public PeerConnectionFactory peerConnectionFactory;
    public PeerConnection peerConnection;
    public DataChannel dataChannel;
    public EglBase eglBase;
    public VideoSource videoSource;
    public SinkProxy sinkProxy;

    /**
     * Result intent handed to ScreenCapturerAndroid; it must be set before addTracks creates the
     * screen track.
     */
    public Intent screenIntent;
    public final MessageBuffer messageBuffer;

    /**
     * Reused by RemoteSdpObserver for every createAnswer of this call.
     */
    public final MediaConstraints constraints;

    public VideoCapturer videoCapturer;
    public SurfaceTextureHelper surfaceTextureHelper;

    public boolean isRunning;

    @Override
    public void setState(CallState state) {
        // destroy() clears the listener; later ICE or hangup callbacks reach no UI.
        CallListener callListener = listener;
        if (callListener != null) {
            callListener.onStateChanged(state);
        }
    }

    /**
     * Uses the factory from initVideo, so initVideo must have run first. Below Lollipop it returns
     * null and leaves videoCapturer null, which makes destroy skip stopCapture.
     */
    public final VideoTrack createScreenTrack() {
        VideoTrack videoTrack = null;
        videoCapturer = null;

        PeerConnectionFactory peerConnectionFactory = this.peerConnectionFactory;
        EglBase eglBase = this.eglBase;

        SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
        // Kept so DestroyRtcTask can stop its thread.
        this.surfaceTextureHelper = surfaceTextureHelper;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScreenCapturerAndroid screenCapturer = new ScreenCapturerAndroid(screenIntent, new ScreenCaptureCallback());

            videoCapturer = screenCapturer;
            VideoSource videoSource = peerConnectionFactory.createVideoSource(true);

            // The listener's context is needed to initialize the capturer, so a listener must be
            // set.
            assert listener != null;
            screenCapturer.initialize(surfaceTextureHelper, listener.getContext(), videoSource.getCapturerObserver());

            videoTrack = peerConnectionFactory.createVideoTrack("video", videoSource);
            videoTrack.setEnabled(true);

            this.videoSource = videoSource;
        }
        return videoTrack;
    }

    /**
     * Does nothing if peerConnection is null, leaving listener and executor as they are. Otherwise
     * it waits up to four seconds for the executor to finish; a timeout is not reported and
     * destroy returns anyway.
     */
    public final void destroy() {
        try {
            if (peerConnection == null) return;
            LogUtils.log("destroyRtc ---start");
            LogUtils.flush();
            listener = null;

            Runnable destroyRunnable = new DestroyRtcTask(this);
            Runnable doneRunnable = NoOpTask.INSTANCE;

            LogUtils.log("releaseScreenPush");
            LogUtils.flush();
            try {
                // 将投屏数据进行释放
                VideoCapturer videoCapturer = this.videoCapturer;
                // Capture is stopped on the calling thread before DestroyRtcTask is queued; an
                // interruption is printed and teardown goes on.
                if (videoCapturer != null) {
                    videoCapturer.stopCapture();
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            post(destroyRunnable);

            // Queued after DestroyRtcTask; with a single thread, the two run in that order.
            post(doneRunnable);
            // shutdown lets queued tasks finish but refuses new ones, so any post after this point
            // is rejected and only printed.
            executor.shutdown();

            // Returns false if tasks are still running after four seconds, and that result is
            // ignored. An InterruptedException here reaches the catch below.
            executor.awaitTermination(4, TimeUnit.SECONDS);

            LogUtils.log("destroyRtc ---end");
        } catch (Throwable tr) {
            // Lets checked exceptions such as InterruptedException leave destroy without a throws
            // clause.
            throw sneakyThrow(tr);
        }
    }

    /**
     * Must run after listener and eglBase are set, since both are dereferenced, and before
     * createScreenTrack, which uses the factory built here. The state goes to WAITING first.
     */
    public final void initVideo(){
        LogUtils.log("RTCCall initVideo ---start");
        LogUtils.flush();
        setState(CallState.WAITING);
        CallListener callListener=listener;
        assert callListener != null;
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions
                .builder(callListener.getContext())
                .setEnableInternalTracer(true)
                .createInitializationOptions());

        boolean enableIntelVp8Encoder=false;

        try {
            // Scans every codec for an encoder that lists VP8; the labelled break leaves both
            // loops at the first match. Any Throwable from the codec query leaves the flag false.
            besk:
            for (int i = 0, j = MediaCodecList.getCodecCount(); i < j; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (!codecInfo.isEncoder()) continue;

                for (String base : codecInfo.getSupportedTypes()) {
                    if (!base.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_VP8)) continue;
                    enableIntelVp8Encoder = true;
                    break besk;
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        LogUtils.log("enableIntelVp8Encoder = "+ enableIntelVp8Encoder);

        boolean enableH264HighProfile=true;

        LogUtils.log("enableH264HighProfile = "+ enableH264HighProfile);

        DefaultVideoEncoderFactory encoderFactory=new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(),enableIntelVp8Encoder,enableH264HighProfile);

        DefaultVideoDecoderFactory decoderFactory=new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());

        AudioDeviceModule adm=null;
        PeerConnectionFactory peerConnectionFactory=PeerConnectionFactory.builder()
                .setAudioDeviceModule(adm)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
        this.peerConnectionFactory=peerConnectionFactory;
        LogUtils.log("RTCCall initVideo ---end");
    }

    /**
     * Any failure, including the explicit NullPointerException when peerConnection is unset, is
     * printed and track setup stops part way.
     */
    public final void addTracks() {
        try {
            LogUtils.log("addTracks ---start");
            PeerConnection pc = peerConnection;
            if (pc == null) throw new NullPointerException();
            VideoTrack videoTrack = createScreenTrack();
            RtpSender sender=pc.addTrack(videoTrack, CollectionsKt.listOf("stream1"));
            RtpParameters params = sender.getParameters();

            // Encoding params
            int lowBitrate = 80000 * 1000;

            // 80000 * 1000 is 80,000,000 bits per second, the cap set on every encoding. A scale
            // of 2.0 halves width and height, so a 1080x2340 capture is encoded at 540x1170.
            for (RtpParameters.Encoding encode : params.encodings) {
                encode.maxBitrateBps = lowBitrate;
                encode.scaleResolutionDownBy = 2.0;
            }
            // Edits to the object from getParameters take effect only when it is written back
            // here.
            sender.setParameters(params);
            // Encoding params end
            LogUtils.log("addTracks ---end");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable is thrown unchanged. T is inferred as an unchecked
        // type at the call site, so the compiler asks for no throws clause.
        throw (T) thrown;
    }

    /**
     * Forwards frames to a replaceable target; frames arriving while sink is null are dropped.
     */
    public static final class SinkProxy implements VideoSink {
        @Nullable public VideoSink sink;
        @Override
        public synchronized void onFrame(@NonNull VideoFrame frame) {
            // Reads sink once, so a change between the null check and the call cannot cause a
            // NullPointerException.
            VideoSink isink = sink;
            if (isink == null) { return; }
            isink.onFrame(frame);
        }
    }

    /**
     * getContext supplies the Context for factory initialization and the screen capturer;
     * onConnected fires when the data channel reports OPEN.
     */
    public interface CallListener {
        void onLocalIceCandidate(IceCandidate iceCandidate);
        void onIceGatheringDone();
        void onLocalDescription(@NonNull String sdp);
        void onConnected();
        void onStateChanged(CallState state);
        void onMuteChanged(boolean mute);
        Context getContext ();
        void onCameraStateChanged(boolean cameraEnabled);
    }

    public RtcCall() {
        new Timer();
        // Every pair goes in the optional list rather than the mandatory one, so each is a
        // preference the library may skip.
        MediaConstraints offerOrAnswerConstraints = new MediaConstraints();
        offerOrAnswerConstraints.optional.add(new MediaConstraints.KeyValuePair("offerToReceiveAudio", "false"));
        offerOrAnswerConstraints.optional.add(new MediaConstraints.KeyValuePair("offerToReceiveVideo", "false"));
        offerOrAnswerConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        offerOrAnswerConstraints.optional.add(new MediaConstraints.KeyValuePair("maxHeight", "1280"));
        offerOrAnswerConstraints.optional.add(new MediaConstraints.KeyValuePair("maxWidth", "720"));
        offerOrAnswerConstraints.optional.add(new MediaConstraints.KeyValuePair("maxFrameRate", "30"));
        offerOrAnswerConstraints.optional.add(new MediaConstraints.KeyValuePair("minFrameRate", "15"));
        this.constraints=offerOrAnswerConstraints;
        this.messageBuffer=new MessageBuffer();
        dataObserver=new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long buffer) {
            }
            @Override
            public void onStateChange() {
                // Only the OPEN state reaches the listener, as onConnected; other states are just
                // logged, and nothing happens if no channel has been stored.
                DataChannel dataChannel=RtcCall.this.dataChannel;
                if(dataChannel!=null){
                    LogUtils.log("onStateChange dataChannel: "+dataChannel.state());
                    if(dataChannel.state()==DataChannel.State.OPEN){
                        CallListener callListener=listener;
                        if(callListener!=null){
                            callListener.onConnected();
                        }
                    }
                }
            }
            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                // Copies the remaining bytes, which moves the buffer's position, and decodes them
                // as UTF-8. A message such as {"StateChange":"CameraEnabled"} calls
                // onCameraStateChanged(true). An unknown value or a missing key is ignored, and
                // text that is not a JSON object is only printed.
                byte[] bytes = new byte[buffer.data.remaining()];
                buffer.data.get(bytes);
                String s=new String(bytes, StandardCharsets.UTF_8);
                try {
                    LogUtils.log("onMessage() s="+s);
                    JSONObject json=new JSONObject(s);
                    if(json.has("StateChange")){
                        switch(json.getString("StateChange")){
                            case "CameraDisabled":{
                                CallListener callListener=listener;
                                if(callListener!=null){
                                    callListener.onCameraStateChanged(false);
                                }
                                break;
                            }
                            case "CameraEnabled":{
                                CallListener callListener=listener;
                                if(callListener!=null){
                                    callListener.onCameraStateChanged(true);
                                }
                                break;
                            }
                            case "Hangup":{
                                // Unlike the camera cases, this goes through setState.
                                setState(CallState.ENDED);
                                break;
                            }
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Assigned in the constructor and registered on the incoming data channel by CarPeerObserver.
     */
    public final DataChannel.Observer dataObserver;

    /**
     * A candidate that arrives while peerConnection is null is dropped, though the log line is
     * still written.
     */
    public final void addRemoteIceCandidate(IceCandidate iceCandidate){
        PeerConnection pc = peerConnection;
        if (pc != null) {
            pc.addIceCandidate(iceCandidate);
        }
        LogUtils.log("addRemoteIceCandidate add success iceCandidate = "+iceCandidate);
    }

}
