package com.priledor.mycar.car;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.core.FloatingWindowManager;
import com.priledor.mycar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;

import static app.car.control.CarLanTest.await;

import app.car.control.CarLanCommManager;
import app.core.AppConfig;
import app.car.control.FloatViewController;
import app.core.util.PrefsHelper;
import app.lan.comm.ByteCodec;
import app.server.NettyServer;

/** The car side from its home screen, with a phone played by a socket on 127.0.0.1:8103. */
@RunWith(RobolectricTestRunner.class)
public class CarServiceTest {
    /**
     * These are all the float tags the service shows. Tear-down and the exit test use this list to
     * dismiss or check each one.
     */
    private static final String[] FLOATS = {"FLOAT_CONFIRM_DIALOG", "FLOAT_LOADING_DIALOG", "FLOAT_VIDEO_DIALOG"};

    /** CarService ends the process with System.exit; here that call is stopped and seen. */
    static final class ExitCalled extends SecurityException {
    }

    private CarService service;
    private Socket phone;
    private DataInputStream fromCar;
    /**
     * Keeps the security manager in place before setUp so that tearDown can restore it last.
     */
    private SecurityManager previous;

    @Before
    public void startFromTheCarHomeScreen() throws Exception {
        previous = System.getSecurityManager();
        // checkPermission is overridden to allow everything. Only the exit check is intercepted,
        // so the rest of the code runs as usual.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new ExitCalled(); }
            @Override public void checkPermission(Permission perm) { }
        });
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(CarMainActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CarService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the service start, so the test builds it from the recorded
        // intent. The first assertion proves the home screen asked for CarService.
        service = Robolectric.buildService(CarService.class, started).create().startCommand(0, 1).get();
        await(() -> NettyServer.start);
    }

    @After
    public void tearDown() throws Exception {
        if (phone != null) phone.close();
        CarLanCommManager.instance.stop();
        // Waiting for the server to stop frees port 8103 before the next test's setUp binds it
        // again.
        await(() -> !NettyServer.start);
        for (String tag : FLOATS) FloatingWindowManager.INSTANCE.dismiss(tag, true);
        // These are static fields, so each is reset to its starting value here. Otherwise the next
        // test would begin with a phone size, a shown screen or a video setting left over.
        CarService.phoneWidth = 0;
        CarService.phoneHeight = 0;
        CarService.phoneScreenShown = false;
        AppConfig.bitRate = 0;
        AppConfig.width = 0;
        AppConfig.height = 0;
        AppConfig.currentIndex = -1;
        System.setSecurityManager(previous);
    }


    private void send(byte[] message) throws Exception {
        OutputStream out = phone.getOutputStream();
        // Frames a message with a 4-byte big-endian length, ByteBuffer's default order, before the
        // payload. A 3-byte message goes out as 7 bytes, with the prefix 0, 0, 0, 3.
        out.write(ByteBuffer.allocate(4 + message.length).putInt(message.length).put(message).array());
        out.flush();
    }

    /** The car sends from its main thread too, so that thread runs while the phone waits. */
    private byte[] receive() throws Exception {
        // Waits up to 100 rounds of 50 ms for a length prefix. It idles the main looper on each
        // round so the car's sends can run. If nothing comes, the read below is bounded by the
        // socket's 5-second timeout.
        for (int i = 0; i < 100 && fromCar.available() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The returned array is the payload without the length prefix.
        byte[] message = new byte[fromCar.readInt()];
        fromCar.readFully(message);
        return message;
    }

    /** A landscape phone connects: the car sends its init (29) and shows the phone's name. */
    private void connectPhone() throws Exception {
        phone = new Socket("127.0.0.1", 8103);
        phone.setSoTimeout(5000);
        fromCar = new DataInputStream(phone.getInputStream());
        await(() -> CarLanCommManager.connected);
        byte[] carInit = receive();
        // The payload has a 4-byte header. The message type is at index 4, and the JSON body
        // starts at index 5.
        assertEquals(29, carInit[4]);
        assertTrue(new String(carInit, 5, carInit.length - 5, StandardCharsets.UTF_8).contains("\"screenWidth\""));
        String init = "{\"width\":1280,\"height\":720,\"rate\":30,\"resolutionW\":1280,\"resolutionH\":720,"
                + "\"ip\":\"127.0.0.1\",\"modeName\":\"TestPhone\",\"videoTransType\":0}";
        // The phone's answer is type 27. Its JSON gives a 1280x720 landscape screen and the model
        // name, and the confirm float must then display that name.
        send(ByteCodec.encodeWithType(27, init.getBytes(StandardCharsets.UTF_8)));
        TextView message = service.confirmView.findViewById(R.id.tv_message_confirm);
        await(() -> message.getText().toString().contains("TestPhone"));
    }

    private void startProjection() throws Exception {
        service.confirmView.findViewById(R.id.btn_sure).performClick();
        // The sure click must send exactly these five bytes: the same 4-byte header and type 25.
        // It also swaps the confirm float for the loading float.
        assertArrayEquals(new byte[]{64, 64, 64, 64, 25}, receive());
        assertTrue(EasyFloat.isShow("FLOAT_LOADING_DIALOG"));
        assertFalse(EasyFloat.isShow("FLOAT_CONFIRM_DIALOG"));
    }

    @Test
    public void homeScreenStartsTheServiceWithTheConfirmFloat() {
        assertTrue(EasyFloat.isShow("FLOAT_CONFIRM_DIALOG"));
        String version = ((TextView) service.confirmView.findViewById(R.id.tv_version)).getText().toString();
        assertTrue(version, version.startsWith("版本V"));
        assertNotNull(((android.widget.ImageView) service.confirmView.findViewById(R.id.iv_qr_code_ip_address)).getDrawable());
    }

    @Test
    public void startWithoutVideoTimesOutAfter20Seconds() throws Exception {
        connectPhone();
        startProjection();
        // At 19 seconds of virtual time the service is still waiting. The next second must reach
        // the 20-second timeout, which calls System.exit and so raises ExitCalled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertThrows(ExitCalled.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)));
        assertTrue(ShadowToast.showedToast("连接超时，请重试"));
        assertFalse(EasyFloat.isShow("FLOAT_LOADING_DIALOG"));
    }

    @Test
    public void videoShowsWithControlsThatDriveThePhone() throws Exception {
        connectPhone();
        startProjection();
        // 28: SPS and PPS configure the decoder; then the first frame shows the video with its controls.
        byte[] config = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 1, 2, 3, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80, 9};
        send(ByteCodec.encodeWithType(28, config));
        // The decoder must take the type 28 config before a frame is sent. The wait makes sure the
        // frame does not arrive first.
        await(() -> service.videoDecoder.config != null);
        // These 9 bytes are sent through send, so they get the outer length prefix of 9. Their
        // first byte is 1, followed by an int of 4 and a 4-byte body.
        send(ByteBuffer.allocate(9).put((byte) 1).putInt(4).putInt(0x00000165).array());
        await(() -> CarService.phoneScreenShown && !EasyFloat.isShow("FLOAT_LOADING_DIALOG"));
        assertTrue(EasyFloat.isShow("FLOAT_VIDEO_DIALOG"));
        assertTrue(FloatViewController.controlsEnabled);

        FloatViewController controls = service.videoHelper;
        controls.backButton.performClick();
        // Each control button sends a single-byte message: back is 4, home is 3 and the task
        // button is 18.
        assertArrayEquals(new byte[]{4}, receive());
        controls.homeButton.performClick();
        assertArrayEquals(new byte[]{3}, receive());
        controls.backTaskButton.performClick();
        assertArrayEquals(new byte[]{18}, receive());

        // The platform reports the surface's size; a touch goes out in percent of it.
        SurfaceView surface = service.surfaceView;
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // The test calls the holder callbacks itself with a 640x360 size, so the touch handler
            // has dimensions to scale against.
            callback.surfaceChanged(surface.getHolder(), 0, 640, 360);
        }
        long now = SystemClock.uptimeMillis();
        controls.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 320, 90, 0));
        // The touch is sent as action, 0, x percent, y percent. Here 320 * 100 / 640 = 50 and 90 *
        // 100 / 360 = 25.
        assertArrayEquals(new byte[]{0, 0, 50, 25}, receive());

        // Zoom in and out: the surface scale is saved for a landscape phone on a portrait car.
        controls.fullLargeScreenButton.performClick();
        // The default of 0 means a positive value proves the zoom-in click saved a scale under
        // this key.
        float larger = PrefsHelper.getFloat2("KEY_SP_SCALE_PHONE_H_CAR_V", 0f);
        controls.fullSmallScreenButton.performClick();
        float smaller = PrefsHelper.getFloat2("KEY_SP_SCALE_PHONE_H_CAR_V", 0f);
        assertTrue(larger > 0);
        assertNotEquals(larger, smaller, 0f);
        assertTrue(smaller < larger);
    }

    @Test
    public void exitBroadcastEndsTheService() {
        service.sendBroadcast(new Intent("ACTION_CAR_EXIT_APPLICATION"));
        // The broadcast is handled on the main looper, so the exit happens only when the looper is
        // idled. Every float must be gone by then.
        assertThrows(ExitCalled.class, () -> shadowOf(Looper.getMainLooper()).idle());
        for (String tag : FLOATS) assertFalse(EasyFloat.isShow(tag));
    }
}
