/*
 * Runs the phone home screen against a local backend and a car played by loopback sockets: a
 * ServerSocket on 8103 for the link and UDP datagrams to 8100 for discovery. setUp resets static
 * state, then enters through the launcher as a real start would. linkUpAndInit completes the
 * handshake: link, NetPhoneService start, then the init exchange. answerCapture jumps past the
 * licence gate to the screen-capture consent. EventBus subscribers count config refreshes and exit
 * events. tearDown undoes every static field the flow touches, because LanCommManager, AppConfig
 * and UdpBroadcastReceiver keep state across tests.
 */
package com.priledor.mycar.phone.view;

import static app.car.control.CarLanTest.DATAGRAM;
import static app.car.control.CarLanTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.Intents;
import com.priledor.base.event.ConfigDataRefreshEvent;
import com.priledor.base.event.ExitAppEvent;
import com.priledor.mycar.MainActivity;
import com.priledor.mycar.R;
import com.priledor.mycar.net.TestNet;
import com.priledor.mycar.phone.bean.MyCarConfigBean;
import com.priledor.mycar.phone.push.NetPhoneService;
import com.priledor.mycar.phone.push.PushService;
import com.priledor.mycar.phone.view.scan.CustomScannerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.*;

import app.broadcast.UdpBroadcastReceiver;
import app.capture.ScreenCapturePermissionFragment;
import app.core.AppConfig;
import app.core.util.PrefsHelper;
import app.lan.comm.ByteCodec;
import app.lan.comm.LanCommManager;
import backend.YunphoneServer;

/** The phone's home screen and connect-and-start flow, with a car played by sockets on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PhoneHomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onExit from the bus; one entry per exit request.
     */
    private final List<ExitAppEvent> exits = new ArrayList<>();
    /**
     * Incremented on each config refresh, letting a test wait for the first and the second fetch.
     */
    private int configs;
    private YunphoneServer server;
    private ServerSocket car;
    private Socket link;
    private ActivityController<PhoneHomeActivity> home;
    private ServiceController<NetPhoneService> service;

    @Before
    public void setUp() throws Exception {
        server = TestNet.start();
        server.setConfig(205, "9.90", "19.90", "修复已知问题"); // the app is 1.0.0, i.e. 100
        PhoneHomeActivity.updateShown = false; // a new process: no update shown, no config fetched
        // The config cache is a private static field; it is replaced with an empty bean so a
        // config from an earlier test is not reused.
        Field config = ByteCodec.class.getDeclaredField("myCarConfig");
        config.setAccessible(true);
        config.set(null, new MyCarConfigBean());
        // A 5 s timeout makes accept fail instead of hanging when the phone never connects.
        car = new ServerSocket(8103, 1, InetAddress.getByName("127.0.0.1"));
        car.setSoTimeout(5000);
        // Registered before the screens start so no early event is missed.
        EventBus.getDefault().register(this);
        // With privacy agreed the launcher skips its consent screen.
        PrefsHelper.saveValue("KEY_IS_AGREE_PRIVACY", true);
        PrefsHelper.putInt("KEY_DEVICE_MODE", 2); // the launcher routes straight to the phone home
        // MainActivity's first started intent is used to build the home screen, as the launcher
        // hands it over.
        Intent toHome = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        home = Robolectric.buildActivity(PhoneHomeActivity.class, toHome).setup();
        UdpBroadcastReceiver udp = UdpBroadcastReceiver.INSTANCE;
        await(() -> udp.running); // bound before anything may release it
    }

    @Subscribe
    public void onExit(ExitAppEvent event) {
        exits.add(event);
    }

    @Subscribe
    public void onConfig(ConfigDataRefreshEvent event) {
        configs++;
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        LanCommManager.listener = null; // a link-down status makes NetPhoneService end the process
        // The service goes before the home screen, and the link manager is stopped last, after
        // both.
        if (service != null) service.destroy();
        home.pause().stop().destroy();
        LanCommManager.INSTANCE.stop(); // also releases the UDP listener
        LanCommManager.videoQueue.offer(ByteBuffer.allocate(0)); // ends the send worker
        LanCommManager.client = null;
        // Static connection state is reset so the next test starts as a first connect.
        LanCommManager.deviceIp = null;
        LanCommManager.firstConnect = true;
        AppConfig.currentFilePath = "";
        AppConfig.sdCardPath = "";
        AppConfig.recordState = 0;
        if (link != null) link.close();
        car.close();
        TestNet.stop(server);
    }

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // one turn of message 1
    }

    /**
     * The car's framing: a 4-byte big-endian length, then the message.
     */
    private void send(byte[] message) throws Exception {
        link.getOutputStream().write(ByteBuffer.allocate(4 + message.length).putInt(message.length).put(message).array());
    }

    /**
     * A new DataInputStream each call is fine because it buffers nothing; 6-byte messages starting
     * with 33 are heartbeats and are skipped.
     */
    private byte[] receive() throws Exception {
        DataInputStream in = new DataInputStream(link.getInputStream());
        byte[] m;
        do {
            m = new byte[in.readInt()];
            in.readFully(m);
        } while (m.length == 6 && m[0] == 33); // heartbeats
        return m;
    }

    /** The car takes the link; message 1 starts NetPhoneService once; the car's init (29) gets the phone's (27). */
    private void linkUpAndInit() throws Exception {
        link = car.accept();
        link.setSoTimeout(7000);
        await(LanCommManager.INSTANCE::isConnected);
        // One turn of message 1 after the link is up must start NetPhoneService; a second turn
        // must start nothing more.
        tick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NetPhoneService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(NetPhoneService.class, start).create().startCommand(0, 1);
        tick();
        assertNull(shadowOf(app).getNextStartedService());

        // The car's init (29) carries its device id; the first 5 bytes of the reply must be the
        // type-27 header, and the id must end up in preferences.
        send(ByteCodec.getCommonParam(29, "{\"deviceId\":\"car-1\",\"apkVersionCode\":\"1\",\"androidSdkVersionCode\":33}".getBytes()));
        assertArrayEquals(ByteCodec.encodeHeader((byte) 27), Arrays.copyOf(receive(), 5));
        await(() -> "car-1".equals(PrefsHelper.getString2("KEY_DEVICE_ID", "")));
    }

    @Test
    public void opensWithBothTabsFindsTheCarAndTheLicenceCheckRefusesItsStart() throws Exception {
        PhoneHomeActivity activity = home.get();
        // The server reports version 205 against the app's 100, so the update dialog appears once
        // the config arrives.
        TestNet.await(() -> configs == 1); // the config arrives after onCreate's own check
        Dialog version = ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本 205", ((TextView) version.findViewById(R.id.tv_title)).getText().toString());
        // The second fetch finds the update already shown, so the latest dialog is still the first
        // one.
        ByteCodec.getConfigFromNet(activity, null); // a refresh shows it no more
        TestNet.await(() -> configs == 2);
        assertSame(version, ShadowDialog.getLatestDialog());

        TabLayout tabs = activity.tabLayout;
        assertEquals(2, tabs.getTabCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "首页" : "我的", ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.id_tv_title)).getText().toString());
        }
        // The UDP listener is bound to port 8100.
        assertEquals(8100, UdpBroadcastReceiver.INSTANCE.socket.getLocalPort());

        // A discovery datagram from an ephemeral loopback port makes the receiver create the
        // client toward 127.0.0.1.
        try (DatagramSocket udp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            udp.send(new DatagramPacket(DATAGRAM, DATAGRAM.length, InetAddress.getByName("127.0.0.1"), 8100));
        }
        await(() -> LanCommManager.client != null);
        linkUpAndInit();
        assertEquals("127.0.0.1", LanCommManager.host);

        TestNet.await(() -> !AppConfig.sdCardPath.isEmpty()); // the mine tab has logged in
        // The car's start request (25) runs the licence check; refused, it shows the toast and
        // moves the pager to the second tab.
        send(ByteCodec.getParamArrayWithCommonHeader((byte) 25));
        TestNet.await(() -> activity.viewPager.getCurrentItem() == 1);
        assertEquals("试用次数已用完，请前往购买", ShadowToast.getTextOfLatestToast());
        // The check records its time and saves an empty pay device id, and no capture consent is
        // asked for.
        assertTrue(PrefsHelper.getPrefs(app).getLong("KEY_LAST_CHECK_PAY_TIME", 0) > 0); // the stand-in answered
        assertEquals("", PrefsHelper.getString2("KEY_SAVE_PAY_DEVICE_ID", "x"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MediaPermissionFragment"));
    }

    @Test
    public void aScannedCarAddressConnectsTheSameWay() throws Exception {
        // With the camera granted the scanner starts directly, without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PhoneHomeActivity activity = home.get();
        activity.findViewById(R.id.btn_car_qr_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanned text is taken as the car's host.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "127.0.0.1"));
        assertEquals("127.0.0.1", LanCommManager.host);
        linkUpAndInit();
    }

    /** Behind the gate: the check has run and passed with one free use left; the user answers the consent. */
    private PhoneHomeActivity answerCapture(int resultCode, Intent data) {
        PhoneHomeActivity activity = home.get();
        // Pending handler messages are dropped so the periodic message 1 cannot interfere with the
        // direct startDisplay call.
        activity.connectManager.handler.removeCallbacksAndMessages(null);
        AppConfig.currentFilePath = "car-1";
        AppConfig.recordState = 1;
        activity.connectManager.startDisplay();
        ShadowActivity shadow = shadowOf(activity);
        // Two activities are started and their order is not fixed, so both are read and only
        // membership is checked.
        List<String> started = List.of(shadow.getNextStartedActivity().getComponent().getClassName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(started.contains(PhoneHomeActivity.class.getName())); // brought to the front first
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MediaPermissionFragment") instanceof ScreenCapturePermissionFragment);
        // The result goes to the consent request the capture fragment started.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
        return activity;
    }

    @Test
    public void grantedCaptureStartsThePushAndCountsTheFreeUse() throws Exception {
        Intent data = new Intent("projection");
        answerCapture(Activity.RESULT_OK, data);
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        assertEquals("START", push.getStringExtra("ACTION"));
        assertEquals(Activity.RESULT_OK, push.getIntExtra("RESULT_CODE", 0));
        // filterEquals compares action, data, type and component, enough to show the consent
        // intent was passed through.
        assertTrue(data.filterEquals(push.getParcelableExtra("DATA")));
        // Using the free use resets recordState to 0, and the server must see exactly one free-use
        // submit for car-1.
        assertEquals(0, AppConfig.recordState);
        TestNet.await(() -> server.freeUseSubmits("car-1") == 1);
    }

    @Test
    public void deniedCaptureAsksForItAndExits() {
        // A refused consent finishes the screen, asks for the permission, posts one exit event and
        // starts no service.
        assertTrue(answerCapture(Activity.RESULT_CANCELED, null).isFinishing());
        assertEquals("请允许录屏权限", ShadowToast.getTextOfLatestToast());
        assertEquals(1, exits.size());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
