/*
 * Runs the car's LAN side against a local UDP socket on port 8100, which stands in for the phone's
 * listener, and plain TCP sockets, which stand in for the phone. setUp points the comm manager's
 * callbacks at one event queue, starts the TCP server on a free port and posts a message to the
 * manager. The tests then check three things: discovery datagrams repeat while no phone is
 * connected, stop while one is, and resume after it leaves. They also check that length-prefixed
 * messages pass both ways and that an oversized or silent link is dropped.
 */
package app.car.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lan.comm.ByteCodec;
import app.server.NettyServer;
import app.stream.lan.server.ServerThread;

/** The car side as CarService joins it, against a UDP receiver on 127.0.0.1:8100 and a TCP client. */
@RunWith(RobolectricTestRunner.class)
public class CarLanTest {
    /**
     * The discovery datagram: one marker byte, a four-byte length of 21 and the 21 text bytes, 26
     * bytes in all; PhoneLanTest reuses it.
     */
    public static final byte[] DATAGRAM = ("#\0\0\0\25device_send_init_data").getBytes();
    /**
     * Holds connection statuses as Integer and received messages as byte[], in arrival order.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private DatagramSocket phoneUdp;

    @Before
    public void setUp() throws Exception {
        assertEquals("127.0.0.1", System.getProperty("mycar.broadcast")); // nothing may leave loopback
        phoneUdp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 8100));
        CarLanCommManager.commListener = new CarLanCommManager.CommCallback() {
            public void onConnectionChanged(int status) { events.add(status); }
            public void onMessage(ByteBuffer msg, int length) {
                // Copies the message out, so the queue holds plain arrays that assertArrayEquals
                // can compare.
                byte[] b = new byte[length];
                msg.get(b);
                events.add(b);
            }
        };
        // Takes a free port from the OS, releases it and gives the number to the server, so no
        // fixed port has to be free.
        try (ServerSocket free = new ServerSocket(0)) { NettyServer.port = free.getLocalPort(); }
        NettyServer.listener = CarLanCommManager.instance;
        CarLanCommManager.connected = false;
        new ServerThread().start();
        await(() -> NettyServer.start);
        // Queued on the main looper, so nothing runs until a test idles it; the first test does
        // that before counting datagrams.
        CarLanCommManager.instance.getMainHandler().sendEmptyMessage(4987);
    }

    @After
    public void tearDown() {
        CarLanCommManager.instance.stop();
        CarLanCommManager.commListener = null;
        phoneUdp.close();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, idling the main looper between tries because
     * several state changes are posted there; it fails if the condition is still false.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Counts datagrams until none arrives within timeoutMs, checking that each one is
     * byte-for-byte the discovery datagram; a 64-byte buffer is enough for its 26 bytes.
     */
    private int datagrams(int timeoutMs) throws Exception {
        phoneUdp.setSoTimeout(timeoutMs);
        int n = 0;
        try {
            while (true) {
                DatagramPacket p = new DatagramPacket(new byte[64], 64);
                phoneUdp.receive(p);
                assertArrayEquals(DATAGRAM, Arrays.copyOf(p.getData(), p.getLength()));
                n++;
            }
        } catch (SocketTimeoutException done) {
            return n;
        }
    }

    private static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Prefixes a message with its length as a four-byte big-endian int, the framing used in both
     * directions: five bytes become nine.
     */
    private static byte[] frame(byte... message) {
        return ByteBuffer.allocate(4 + message.length).putInt(message.length).put(message).array();
    }

    @Test
    public void broadcastsUntilAPhoneConnectsThenPassesCommandsAndBroadcastsAgainAfterIt() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, datagrams(500)); // two copies per tick
        // The broadcast period is 1500 ms: 1400 ms later nothing new has been sent, and 100 ms
        // more brings the next pair.
        tick(1400);
        assertEquals(0, datagrams(200));
        tick(100);
        assertEquals(2, datagrams(500));

        Socket phone = new Socket("127.0.0.1", NettyServer.port);
        await(() -> CarLanCommManager.connected);
        await(() -> !events.isEmpty()); // DefaultConnectionHandler(1) comes through the main looper
        assertEquals(1, events.poll());
        tick(1500);
        assertEquals(0, datagrams(300));

        OutputStream out = phone.getOutputStream();
        // The car swallows the six-byte heartbeat, so only the command frame after it reaches
        // onMessage, as the isEmpty check confirms.
        out.write(frame((byte) 33, (byte) 33, (byte) 33, (byte) 33, (byte) 33, (byte) 33)); // heartbeat
        out.write(frame(ByteCodec.getParamArrayWithCommonHead((byte) 26)));
        assertArrayEquals(new byte[]{64, 64, 64, 64, 26}, (byte[]) events.poll(5, TimeUnit.SECONDS));
        assertTrue(events.isEmpty());

        CarLanCommManager.instance.sendData(ByteCodec.getParamArrayWithCommonHeader((byte) 25));
        byte[] got = new byte[9];
        // Nine bytes: the four-byte length prefix plus the five bytes of header and command.
        new DataInputStream(phone.getInputStream()).readFully(got);
        assertArrayEquals(frame(ByteCodec.encode((byte) 25)), got);

        phone.close();
        await(() -> !CarLanCommManager.connected);
        tick(1500);
        assertEquals(2, datagrams(500));
    }

    @Test
    public void anOversizedFrameClosesTheLinkAndASilentPhoneCountsAsGone() throws Exception {
        Socket phone = new Socket("127.0.0.1", NettyServer.port);
        await(() -> CarLanCommManager.connected);
        // A declared length of Integer.MAX_VALUE - 8 must make the car drop the connection rather
        // than wait for that much data.
        phone.getOutputStream().write(ByteBuffer.allocate(8).putInt(Integer.MAX_VALUE - 8).putInt(1).array());
        phone.setSoTimeout(5000);
        assertEquals(-1, phone.getInputStream().read()); // closed by the car, not buffered
        await(() -> !CarLanCommManager.connected);

        Socket silent = new Socket("127.0.0.1", NettyServer.port);
        await(() -> CarLanCommManager.connected);
        // Waits up to 13 s of real time for the car's idle timeout to end the connection.
        long start = System.currentTimeMillis();
        while (CarLanCommManager.connected && System.currentTimeMillis() - start < 13000) Thread.sleep(100);
        assertTrue(!CarLanCommManager.connected); // 10 s without a read: discovery starts again
        silent.close();
        phone.close();
    }
}
