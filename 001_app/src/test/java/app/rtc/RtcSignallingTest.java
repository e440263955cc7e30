/*
 * Checks that screen capture on the phone does not begin while the WebRTC data channel is not yet
 * open. The test builds a PhoneRtcHelper session, wires its intent, EGL context and listener, and
 * posts InitPushRtcTask. It then waits until a data channel and a video capturer exist. Next it
 * posts a ScreenCaptureTask followed by a latch task, and expects the channel to still be
 * CONNECTING and isRunning to be false. Finally it destroys the call and feeds a hangup message to
 * the data observer to show that late messages after teardown do nothing.
 */
package app.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.DataChannel;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.rtc.call.InitPushRtcTask;
import app.rtc.call.RtcCall;
import app.rtc.call.ScreenCaptureTask;

/** The rule the phone's capture rests on (the full mode-2 chain: car.VideoTransportTest). */
@RunWith(RobolectricTestRunner.class)
public class RtcSignallingTest {

    @Test
    public void captureWaitsForAnOpenDataChannel() throws Exception {
        PhoneRtcHelper phone = new PhoneRtcHelper();
        phone.context = RuntimeEnvironment.getApplication();
        RtcCall call = phone.getSession();
        call.screenIntent = new Intent();
        call.eglBase = phone.eglBase;
        call.listener = phone;
        call.initVideo();
        call.post(new InitPushRtcTask(call));
        // Polls for at most 100 rounds of 50 ms, about five seconds. The main looper is idled on
        // each round so that anything the setup posts to the main thread can run while the call's
        // own work goes on.
        for (int i = 0; i < 100 && (call.dataChannel == null || call.videoCapturer == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CountDownLatch ran = new CountDownLatch(1);
        call.post(new ScreenCaptureTask(call, true));
        // This task is posted after the capture task, so the latch opening within five seconds
        // shows the queue got past the capture request.
        call.post(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals(DataChannel.State.CONNECTING, call.dataChannel.state());
        // With no remote peer the channel never opens, so the capture request must leave the call
        // not running.
        assertFalse(call.isRunning);
        call.destroy();
        // The car's hangup arriving after teardown (listener cleared) reaches no one and throws nothing.
        call.dataObserver.onMessage(new DataChannel.Buffer(ByteBuffer.wrap("{\"StateChange\":\"Hangup\"}".getBytes()), false));
    }
}
