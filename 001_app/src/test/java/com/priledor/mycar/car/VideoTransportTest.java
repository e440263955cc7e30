/*
 * Runs the car side and the phone side in one Robolectric process and checks both video modes end
 * to end. Before each test, a security manager turns System.exit into CarServiceTest.ExitCalled,
 * the car main activity is launched so that it starts CarService, and the test waits for
 * NettyServer to report it is running. startPhone then acts as the phone: it stores the mode,
 * hands the car an encoded phone-init, links the LAN client, and starts PushService with a capture
 * consent. tearDown undoes these steps and resets the static fields both sides share, since
 * statics outlive each test's application.
 */
package com.priledor.mycar.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lzf.easyfloat.core.FloatingWindowManager;
import com.priledor.mycar.phone.push.NetPhoneService;
import com.priledor.mycar.phone.push.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;

import static app.car.control.CarLanTest.await;

import app.car.control.CarLanCommManager;
import app.core.AppConfig;
import app.core.util.PrefsHelper;
import app.lan.comm.ByteCodec;
import app.lan.comm.LanCommManager;
import app.rtc.call.RtcCall;
import app.rtsp.PlayerState;
import app.server.NettyServer;
import app.video.device.DeviceUtils;

/**
 * Modes 1 (RTSP) and 2 (WebRTC) through both sides' services: the car's CarService (NettyServer on
 * 127.0.0.1:8103) and the phone's NetPhoneService + PushService, whose LanCommManager client links
 * to it. The test plays the phone's UI (video mode setting, projection consent) and hands the car
 * the phone-init with the loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTransportTest {
    private CarService car;
    private ServiceController<NetPhoneService> netPhone;
    private ServiceController<PushService> push;
    /**
     * Holds the security manager that was in place before the test; tearDown restores it last.
     */
    private SecurityManager previous;

    @Before
    public void startCar() throws Exception {
        previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // checkExit throws instead of letting the JVM exit, so code that ends the process
            // fails the test instead of stopping the runner; checkPermission allows everything
            // else.
            @Override public void checkExit(int status) { throw new CarServiceTest.ExitCalled(); }
            @Override public void checkPermission(Permission perm) { }
        });
        // Grants the overlay permission so the floating dialogs dismissed in tearDown can be
        // shown.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(CarMainActivity.class).setup();
        // CarService is built from the intent the activity started, so it gets the same extras it
        // would in the app.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        car = Robolectric.buildService(CarService.class, started).create().startCommand(0, 1).get();
        // Blocks until NettyServer's start flag is set, so the phone never tries to link before
        // the server is up.
        await(() -> NettyServer.start);
    }

    @After
    public void tearDown() throws Exception {
        LanCommManager.listener = null; // the link going down must not end the phone app here
        if (push != null) push.destroy();
        if (netPhone != null) netPhone.destroy();
        // The car's WebRTC session is destroyed while the LAN link is still up; CarLanCommManager
        // is stopped after it.
        car.getWebRtcClient().getSession().destroy();
        if (PlayerState.renderer != null) PlayerState.renderer.stop();
        PlayerState.renderer = null;
        CarLanCommManager.instance.stop();
        // Waits for the start flag to drop, so the next test begins with the server down.
        await(() -> !NettyServer.start);
        for (String tag : new String[]{"FLOAT_CONFIRM_DIALOG", "FLOAT_LOADING_DIALOG", "FLOAT_VIDEO_DIALOG"}) {
            FloatingWindowManager.INSTANCE.dismiss(tag, true);
        }
        // These statics hold the last phone's screen size and whether its screen is shown; zeroing
        // them keeps one test's phone out of the next.
        CarService.phoneWidth = 0;
        CarService.phoneHeight = 0;
        CarService.phoneScreenShown = false;
        AppConfig.currentIndex = -1;
        PrefsHelper.saveValue("KEY_SP_VIDEO_TRANS_TYPE", 0); // the prefs helper outlives the test's app
        System.setSecurityManager(previous);
    }


    /** The phone's video mode setting, its phone-init to the car, its link, then the projection consent. */
    private PushService startPhone(int mode) throws Exception {
        PrefsHelper.saveValue("KEY_SP_VIDEO_TRANS_TYPE", mode);
        AppConfig.currentIndex = -1; // a fresh phone process: the mode comes from its setting
        // The init describes a 1280x720 screen at 30 with the loopback IP; its videoTransType
        // comes from DeviceUtils.getTransType after the mode was stored above.
        byte[] init = ByteCodec.encodeWithType(27, ("{\"width\":1280,\"height\":720,\"rate\":30,\"ip\":\"127.0.0.1\","
                + "\"modeName\":\"TestPhone\",\"videoTransType\":" + DeviceUtils.getTransType() + "}").getBytes(StandardCharsets.UTF_8));
        // The message is handled directly, as if read off the link; the car must then adopt the
        // mode as currentIndex and keep the phone's address as PlayerState.rtspUrl.
        CarService.onDealMsg(car, ByteBuffer.wrap(init), init.length);
        assertEquals(mode, AppConfig.currentIndex);
        assertEquals("127.0.0.1", PlayerState.rtspUrl);

        netPhone = Robolectric.buildService(NetPhoneService.class).create().startCommand(0, 1);
        // The client connects to loopback, where the car's NettyServer listens.
        LanCommManager.host = "127.0.0.1";
        LanCommManager.INSTANCE.startConnection();
        // Both ends must see the link before projection starts, because the session messages
        // travel over it.
        await(() -> CarLanCommManager.connected && LanCommManager.INSTANCE.isConnected());

        // RESULT_OK with an empty data intent plays the user's consent to screen capture.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushService.class)
                .putExtra("ACTION", "START").putExtra("RESULT_CODE", Activity.RESULT_OK).putExtra("DATA", new Intent());
        push = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        return push.get();
    }

    @Test
    public void webRtcOfferAnswerAndCandidatesShowThePhoneScreenOnTheCar() throws Exception {
        PushService phone = startPhone(2);
        RtcCall phoneCall = phone.getRtcHelper().getSession();
        RtcCall carCall = car.getWebRtcClient().getSession();
        // Polls until the car has marked the phone screen shown and the phone's call is running.
        await(() -> CarService.phoneScreenShown && phoneCall.isRunning);
        // The car got the phone's full offer (30) with its candidates, and answered through CarLanCommManager.
        String offer = carCall.tag;
        // The offer text kept as the car call's tag must carry a video section, a data section and
        // at least one candidate line.
        assertTrue(offer.contains("m=video") && offer.contains("m=application") && offer.contains("a=candidate:"));
        // Both sides report a usable data channel, and the phone's channel is labelled "data".
        assertTrue(car.getWebRtcClient().dataChannelReady);
        assertTrue(phone.getRtcHelper().connected);
        assertEquals("data", phoneCall.dataChannel.label());
    }

    @Test
    public void rtspServerOn4008AndTheCarPlaysItAfterSendRtspStarted() throws Exception {
        startPhone(1);
        assertTrue(PlayerState.player.isStreaming());
        // The car has no renderer yet; it waits for the phone's RTSP notice before playing.
        assertEquals(null, PlayerState.renderer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // "sendRtspStarted" goes out
        // Once the notice arrives, the car starts rendering and the phone's server counts exactly
        // one client, the car.
        await(() -> PlayerState.renderer != null && PlayerState.renderer.isStarted() && PlayerState.player.getNumClients() == 1);
    }
}
