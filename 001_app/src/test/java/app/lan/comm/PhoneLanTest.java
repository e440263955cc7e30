package app.lan.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.google.gson.Gson;
import com.priledor.lancomm.data.CommData;
import com.priledor.mycar.phone.bean.PhoneInitDataBean;

import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.car.control.CarLanTest.DATAGRAM;
import static app.car.control.CarLanTest.await;

import app.broadcast.BroadcastManager;
import app.broadcast.UdpBroadcastReceiver;
import app.callback.DataCallback;
import app.netty.client.NettyClient;
import app.video.device.DeviceUtils;

/** The phone side as PhoneHomeActivity joins it, against a UDP sender and a TCP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLanTest {
    /**
     * Messages delivered to LanCommManager's listener, read here with a 5 s timeout.
     */
    private final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final List<CommData> datagrams = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // The listener is static, so each test sets it and tearDown clears it.
        LanCommManager.listener = new LanCommManager.LanCallback() {
            public void onData(byte[] data) { received.add(data); }
            public void onStatus(int status) { statuses.add(status); }
        };
    }

    @After
    public void tearDown() {
        LanCommManager.INSTANCE.stop();
        LanCommManager.listener = null;
        LanCommManager.videoQueue.offer(ByteBuffer.allocate(0)); // ends the send worker
        // Releases the shared BroadcastManager singleton, whose listener list the tests add to.
        BroadcastManager.Holder.INSTANCE.release();
    }

    /**
     * Reads one frame, a four-byte big-endian length and then that many bytes, blocking until they
     * all arrive or the socket times out.
     */
    private static byte[] readFrame(DataInputStream in) throws Exception {
        byte[] message = new byte[in.readInt()];
        in.readFully(message);
        return message;
    }

    @Test
    public void datagramStartsTheClientToTheCarThatSentIt() throws Exception {
        // Backlog 1 and a 5 s accept timeout; the phone must connect here after the datagram.
        try (ServerSocket car = new ServerSocket(8103, 1, InetAddress.getByName("127.0.0.1"));
             DatagramSocket udp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            car.setSoTimeout(5000);
            BroadcastManager.Holder.INSTANCE.listeners.add((DataCallback) LanCommManager.broadcastListener.getValue());
            (UdpBroadcastReceiver.INSTANCE = new UdpBroadcastReceiver()).start();
            LanCommManager.running.set(true); // as in a fresh process
            new Thread(new LanCommManager.SendWorker()).start();
            await(() -> UdpBroadcastReceiver.INSTANCE.running);

            // Two datagrams from the same car must not start a second client; the identity check
            // below proves the first was reused.
            udp.send(new DatagramPacket(DATAGRAM, DATAGRAM.length, InetAddress.getByName("127.0.0.1"), 8100));
            udp.send(new DatagramPacket(DATAGRAM, DATAGRAM.length, InetAddress.getByName("127.0.0.1"), 8100));
            await(() -> LanCommManager.client != null);
            NettyClient first = LanCommManager.client;
            Socket link = car.accept();
            await(() -> statuses.contains(1));
            assertEquals("127.0.0.1", LanCommManager.host);
            assertNull(UdpBroadcastReceiver.INSTANCE); // discovery stops
            assertTrue(first == LanCommManager.client); // one client for both datagrams

            // A nine-byte frame: length 5, then the header and command 25, which the listener must
            // get without the prefix.
            link.getOutputStream().write(new byte[]{0, 0, 0, 5, 64, 64, 64, 64, 25});
            assertArrayEquals(ByteCodec.getParamArrayWithCommonHeader((byte) 25), received.poll(5, TimeUnit.SECONDS));

            DataInputStream in = new DataInputStream(link.getInputStream());
            ByteCodec.sendPhoneInitData();
            byte[] init = readFrame(in);
            assertArrayEquals(ByteCodec.encodeHeader((byte) 27), Arrays.copyOf(init, 5));
            // After the five-byte header, the rest is UTF-8 JSON whose width and height must equal
            // the scaled display size.
            PhoneInitDataBean bean = new Gson().fromJson(new String(init, 5, init.length - 5, "UTF-8"), PhoneInitDataBean.class);
            Pair<Integer, Integer> size = DeviceUtils.getScaledDisplaySize();
            assertEquals((int) size.first, bean.getWidth());
            assertEquals((int) size.second, bean.getHeight());

            ByteBuffer video = ByteBuffer.allocateDirect(8).put(new byte[]{1, 3, 0, 0, 0, 7, 8, 9});
            // Queued buffers go out framed like commands: the reader gets the eight bytes back
            // after a length prefix.
            LanCommManager.videoQueue.put(video); // the send worker sends it
            assertArrayEquals(new byte[]{1, 3, 0, 0, 0, 7, 8, 9}, readFrame(in));

            link.setSoTimeout(7000); // 5 s without a write: heartbeat
            assertArrayEquals(new byte[]{33, 33, 33, 33, 33, 33}, readFrame(in));
            link.close();
        }
    }

    @Test
    public void failedFirstConnectRetriesThreeTimesThenReportsTheLinkDown() throws Exception {
        LanCommManager.host = "127.0.0.1";
        // Nothing listens for the client in this test, so every attempt fails.
        LanCommManager.INSTANCE.startConnection();
        await(() -> statuses.contains(0));
        // The down status comes after three retries.
        assertEquals(3, LanCommManager.client.retryCount);
        assertTrue(!LanCommManager.client.running); // the next datagram may start a new one
    }

    @Test
    public void datagramWithWrongMarkerOrLengthIsDropped() throws Exception {
        BroadcastManager.Holder.INSTANCE.listeners.add(datagrams::add);
        UdpBroadcastReceiver receiver = new UdpBroadcastReceiver();
        InetAddress from = InetAddress.getByName("127.0.0.1");
        byte[] wrongMarker = DATAGRAM.clone();
        wrongMarker[0] = '$';
        // The source port plays no part; the loopback address is what the listener reports as the
        // device ip.
        receiver.parsePacket(new DatagramPacket(wrongMarker, wrongMarker.length, from, 9));
        receiver.parsePacket(new DatagramPacket(DATAGRAM, DATAGRAM.length - 1, from, 9)); // length says 21, 20 follow
        // Accepted datagrams reach the listener through the main looper, so it is idled before
        // checking that none came.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(datagrams.isEmpty());

        receiver.parsePacket(new DatagramPacket(DATAGRAM, DATAGRAM.length, from, 9));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.1", datagrams.get(0).getDevice().getIp());
        assertEquals("device_send_init_data", new String(datagrams.get(0).getData()));
    }

    @Test
    public void commandBuildersGiveTheWireBytes() {
        assertArrayEquals(new byte[]{64, 64, 64, 64, 25}, ByteCodec.getParamArrayWithCommonHeader((byte) 25));
        assertArrayEquals(new byte[]{64, 64, 64, 64, 33}, ByteCodec.encode((byte) 33));
        // A byte-array payload goes out as command 30 followed by the bytes, and
        // getRTCRemoteDescription builds the same bytes.
        assertArrayEquals(new byte[]{64, 64, 64, 64, 30, 'v', '='}, ByteCodec.encode("v=".getBytes()));
        assertArrayEquals(new byte[]{64, 64, 64, 64, 30, 'v', '='}, ByteCodec.getRTCRemoteDescription("v=".getBytes()));
        assertArrayEquals(new byte[]{64, 64, 64, 64, 32, '{', '}'}, ByteCodec.getCommonParam(32, "{}".getBytes()));
    }
}
