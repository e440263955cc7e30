package app.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.core.util.MainThread;
import app.rtc.call.BaseCall;
import app.rtc.call.HandleAnswerTask;
import app.rtc.call.InitPushRtcTask;
import app.rtc.call.RtcCall;
import app.rtc.call.ScreenCaptureTask;
import app.rtc.call.SetRemoteDescriptionTask;

/**
 * Mode 2 signalling run through the project's classes: the phone as PushService starts it, the car
 * as StartRtcShowTask does, their senders joined directly (what goes as cmd 30 / cmd 32).
 */
@RunWith(RobolectricTestRunner.class)
public class RtcSignallingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> phoneSent = new CopyOnWriteArrayList<>();
    private final List<String> carSent = new CopyOnWriteArrayList<>();
    private final RtcCall car = new RtcCall();
    private final PhoneRtcHelper phone = new PhoneRtcHelper();
    private volatile boolean carConnected;

    /** The car's call listener, sending as CarRtcHelper does (answer = 30, candidates = 32). */
    private final RtcCall.CallListener carListener = new RtcCall.CallListener() {
        public void onLocalIceCandidate(IceCandidate c) { carSent.add("32"); deliverToPhone(32, new Gson().toJson(c)); }
        public void onIceGatheringDone() { }
        public void onLocalDescription(String sdp) { carSent.add("30"); deliverToPhone(30, sdp); }
        public void onConnected() { carConnected = true; }
        public void onStateChanged(BaseCall.CallState state) { }
        public void onMuteChanged(boolean mute) { }
        public Context getContext() { return app; }
        public void onCameraStateChanged(boolean cameraEnabled) { }
    };

    /** Phone side of cmd 30 / 32 (CommonPhoneManager → PushService, on the main thread). */
    private void deliverToPhone(int cmd, String text) {
        MainThread.postToMain(() -> {
            RtcCall call = phone.getSession();
            if (cmd == 30) {
                call.post(new HandleAnswerTask(call, text));
            } else {
                call.addRemoteIceCandidate(new Gson().fromJson(text, IceCandidate.class));
            }
        });
    }

    /** Car side of cmd 30 / 32 (CarService.onDealMsg → StartRtcShowTask, on the main thread). */
    private void deliverToCar(int cmd, String text) {
        MainThread.postToMain(() -> {
            if (cmd == 32) {
                car.addRemoteIceCandidate(new Gson().fromJson(text, IceCandidate.class));
                return;
            }
            car.eglBase = EglBase.create();
            car.listener = carListener;
            car.sinkProxy = new RtcCall.SinkProxy();
            car.tag = text;
            car.initVideo();
            car.post(new SetRemoteDescriptionTask(car));
        });
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private final PhoneRtcHelper.PhoneHelperCallback phoneSender = new PhoneRtcHelper.PhoneHelperCallback() {
        public void onLocalDescription(String sdp) { phoneSent.add("30"); deliverToCar(30, sdp); }
        public void onIceCandidate(IceCandidate c) { phoneSent.add("32"); deliverToCar(32, new Gson().toJson(c)); }
    };

    /** PushService's mode-2 start. */
    private RtcCall startPhone(PhoneRtcHelper.PhoneHelperCallback sender) {
        phone.listener = sender;
        phone.getSession().screenIntent = new Intent();
        phone.context = app;
        RtcCall call = phone.getSession();
        call.eglBase = phone.eglBase;
        call.listener = phone;
        call.peerConnection = null;
        call.initVideo();
        call.post(new InitPushRtcTask(call));
        return call;
    }

    @Test
    public void offerAnswerCandidatesOpenTheChannelStartCaptureAndShowOnTheCar() throws Exception {
        RtcCall call = startPhone(phoneSender);
        await(() -> carConnected && call.isRunning);

        // The phone sends its candidates (32), then the full SDP (30) once gathering is complete.
        assertEquals(List.of("32", "30"), phoneSent);
        assertTrue(car.tag.contains("m=video") && car.tag.contains("m=application") && car.tag.contains("a=candidate:"));
        assertEquals(List.of("32", "30"), carSent);
        assertEquals("data", call.dataChannel.label());
        assertEquals(DataChannel.State.OPEN, call.dataChannel.state());
        assertEquals("data", car.dataChannel.label());
        assertTrue(phone.connected);
        call.destroy();
        car.destroy();
        assertEquals(DataChannel.State.CLOSED, call.dataChannel.state());
    }

    @Test
    public void captureWaitsForAnOpenDataChannel() throws Exception {
        RtcCall call = startPhone(null);
        await(() -> call.dataChannel != null && call.videoCapturer != null);
        CountDownLatch ran = new CountDownLatch(1);
        call.post(new ScreenCaptureTask(call, true));
        call.post(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(DataChannel.State.CONNECTING, call.dataChannel.state());
        assertFalse(call.isRunning);
        call.destroy();
    }
}
