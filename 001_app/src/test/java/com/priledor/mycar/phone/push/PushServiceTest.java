/*
 * Runs screen push end to end under Robolectric: a loopback ServerSocket plays the car,
 * LanCommManager connects to it, and a SendWorker thread drains the shared video queue onto that
 * socket. PushService is started with a fake capture consent. The test then writes buffers
 * straight into the encoder's MediaCodec and reads back what reached the car. Exit is turned into
 * an exception by a security manager so the final app exit can be asserted. The second test fills
 * the static queue by hand and checks which buffers survive the drop path. Because LanCommManager
 * state is static, setUp and tearDown must reset it around every test.
 */
package com.priledor.mycar.phone.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaCodec;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.DataInputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import app.capture.ScreenEncoderThread;
import app.lan.comm.ByteCodec;
import app.lan.comm.LanCommManager;
import app.netty.client.NettyClient;
import app.phone.listener.ExitAppClickListener;

import static app.car.control.CarLanTest.await;

/** Mode 0 behind the licence gate: PushService started with a capture consent, the car a socket on 127.0.0.1:8103. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    /**
     * Thrown in place of System.exit, so a test can expect it with assertThrows instead of the JVM
     * stopping.
     */
    static final class ExitCalled extends SecurityException { }

    /**
     * Records every method name invoked on the fake projection, so the test can check that "stop"
     * was called on teardown; Vector makes the add synchronized.
     */
    private final List<String> projectionCalls = new Vector<>();
    private SecurityManager previous;
    private ServerSocket car;
    private DataInputStream fromPhone;
    /**
     * Kept so tearDown can destroy NetPhoneService even when the test fails midway.
     */
    private ServiceController<NetPhoneService> link;

    @Before
    public void setUp() {
        // The queue is static and outlives a test; leftover buffers would otherwise be sent before
        // the ones this test expects.
        LanCommManager.videoQueue.clear();
        previous = System.getSecurityManager();
        // Only exit is intercepted; the empty checkPermission allows everything else, including
        // restoring the previous manager in tearDown.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new ExitCalled(); }
            @Override public void checkPermission(Permission perm) { }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Cleared before the service and link are stopped, so no status produced by the shutdown
        // reaches a listener.
        LanCommManager.listener = null;
        if (link != null) link.destroy(); // its dispatcher leaves the bus
        LanCommManager.INSTANCE.stop();
        LanCommManager.client = null;
        LanCommManager.videoQueue.offer(ByteBuffer.allocate(0)); // ends the send worker
        if (car != null) car.close();
        System.setSecurityManager(previous);
    }

    /** The consent result as the platform hands it back: a projection binder in the intent. */
    private Intent consent() {
        // Dynamic proxy standing in for the platform projection: boolean methods answer true, int
        // methods 0, and all others null, so every call the service makes succeeds.
        IInterface projection = (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    projectionCalls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
                });
        Bundle extras = new Bundle();
        // queryLocalInterface hands back the proxy directly, so turning the binder back into an
        // IMediaProjection needs no IPC.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder() {
            @Override public IInterface queryLocalInterface(String descriptor) { return projection; }
        });
        return new Intent().putExtras(extras);
    }

    /** Plays the screen surface: one buffer of the given bytes and flags into the encoder. */
    private static void encode(MediaCodec codec, byte[] bytes, int flags) throws Exception {
        // Waits for a free input buffer: up to 100 tries of 50 ms each, about 5 s in all.
        int index = -1;
        for (int i = 0; i < 100 && index < 0; i++) index = codec.dequeueInputBuffer(50_000);
        codec.getInputBuffer(index).put(bytes);
        codec.queueInputBuffer(index, 0, bytes.length, 0, flags);
    }

    /**
     * Each message is a 4-byte big-endian length, as DataInputStream reads it, then that many
     * bytes; 6-byte heartbeats are skipped so only real traffic is compared.
     */
    private byte[] receive() throws Exception {
        byte[] message;
        do {
            message = new byte[fromPhone.readInt()];
            fromPhone.readFully(message);
        } while (Arrays.equals(message, new byte[]{33, 33, 33, 33, 33, 33})); // heartbeat
        return message;
    }

    /**
     * Expected video framing: one flag byte, the payload length in native byte order, then the
     * payload; for the 8-byte key frame that is 13 bytes with flag 1.
     */
    private static byte[] frame(int flag, byte[] payload) {
        return ByteBuffer.allocate(5 + payload.length).order(ByteOrder.nativeOrder())
                .put((byte) flag).putInt(payload.length).put(payload).array();
    }

    @Test
    public void pushSendsConfigAndFramesFollowsRotationAndStops() throws Exception {
        // Backlog 1 on loopback: the phone's single connection is the only one expected.
        car = new ServerSocket(8103, 1, InetAddress.getByName("127.0.0.1"));
        LanCommManager.host = "127.0.0.1";
        LanCommManager.running.set(true);
        LanCommManager.INSTANCE.startConnection();
        Socket phone = car.accept();
        phone.setSoTimeout(5000);
        fromPhone = new DataInputStream(phone.getInputStream());
        // The send worker starts only once the link is up, so its first poll has a connected
        // client.
        await(() -> LanCommManager.INSTANCE.isConnected());
        new Thread(new LanCommManager.SendWorker()).start();
        link = Robolectric.buildService(NetPhoneService.class).create().startCommand(0, 1); // as PhoneConnectManager on LAN

        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushService.class)
                .putExtra("ACTION", "START").putExtra("RESULT_CODE", Activity.RESULT_OK).putExtra("DATA", consent());
        ServiceController<PushService> controller = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        PushService service = controller.get();
        // The service must have gone foreground with notification id 1337.
        assertEquals(1337, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(PushService.pushing);
        ScreenEncoderThread encoder = service.h264Encoder;
        assertTrue(encoder.virtualDisplay != null);

        // A codec-config buffer is not framed like video: it goes out as a type-28 message built
        // by encodeWithType.
        byte[] spsPps = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};
        encode(encoder.codec, spsPps, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
        assertArrayEquals(ByteCodec.encodeWithType(28, spsPps), receive());
        byte[] key = {79, 17, 85, 87, 0x08, 113, 8, 28};
        // The key-frame flag becomes flag byte 1 in the frame; the plain frame below becomes 0.
        encode(encoder.codec, key, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        assertArrayEquals(frame(1, key), receive());
        byte[] next = {0, 0, 0, 1, 0x41, 4};
        encode(encoder.codec, next, 0);
        assertArrayEquals(frame(0, next), receive());

        // Turned to landscape: a new phone-init (27) with the new size, then the encoder is rebuilt.
        RuntimeEnvironment.setQualifiers("+land");
        // The rotation reaches the service as a configuration change, which sends a type-27 init;
        // byte 4 is the type after the 4-byte header and the JSON starts at offset 5.
        service.onConfigurationChanged(new Configuration(service.getResources().getConfiguration()));
        byte[] init = receive();
        assertEquals(27, init[4]);
        String json = new String(init, 5, init.length - 5);
        // The encoder rebuild runs on the main looper, so it is idled before the new size is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(encoder.resetting.get());
        // The size in the init must equal the rebuilt encoder's size, and landscape means width
        // greater than height.
        assertTrue(json, json.contains("\"width\":" + encoder.width + ",\"height\":" + encoder.height)); // as rebuilt
        assertTrue(encoder.width > encoder.height);
        // Frames must keep flowing through the rebuilt codec.
        encode(encoder.codec, key, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        assertArrayEquals(frame(1, key), receive());

        // Stop: 26 goes to the car, the push stops and tears down; then the app exits.
        ExitAppClickListener.instance.onClick(null);
        // The stop command is four 64 bytes followed by type 26.
        assertArrayEquals(new byte[]{64, 64, 64, 64, 26}, receive());
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(encoder.running);
        assertTrue(projectionCalls.contains("stop"));
        assertFalse(PushService.pushing);
        // The exit is posted to the main looper; idling for 300 ms runs it and the security
        // manager turns it into ExitCalled.
        assertThrows(ExitCalled.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)));
        phone.close();
    }

    @Test
    public void fullQueueKeepsTheNewestQueuedKeyFrameWhole() {
        LanCommManager.client = new NettyClient("127.0.0.1", 8103, 0);
        LanCommManager.client.connected = true; // the drop path runs on a connected LAN link
        for (int i = 0; i < 30; i++) {
            LanCommManager.videoQueue.offer(ByteBuffer.allocate(9).put((byte) (i == 5 || i == 20 ? 1 : 0)).putInt(4).putInt(i));
        }
        // The encoder is built without starting it; only sendEncodedData is exercised.
        ScreenEncoderThread encoder = new ScreenEncoderThread(RuntimeEnvironment.getApplication(), null);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, 3, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        encoder.sendEncodedData(ByteBuffer.wrap(new byte[]{7, 8, 9}), info);

        assertEquals(2, LanCommManager.videoQueue.size());
        ByteBuffer kept = LanCommManager.videoQueue.poll();
        // Queued buffers are left at their write position; flip sets the limit to the bytes
        // written, 9 here, before comparing.
        kept.flip(); // as the send worker does
        assertArrayEquals(new byte[]{1, 0, 0, 0, 4, 0, 0, 0, 20}, Arrays.copyOf(kept.array(), kept.remaining()));
        ByteBuffer added = LanCommManager.videoQueue.poll();
        added.flip();
        assertArrayEquals(frame(1, new byte[]{7, 8, 9}), Arrays.copyOf(added.array(), added.remaining()));
        // Once a key frame is kept the drop mode must be off again.
        assertFalse(LanCommManager.dropping);
    }
}
