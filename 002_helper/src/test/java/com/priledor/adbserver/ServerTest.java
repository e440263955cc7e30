/*
 * Drives the helper's Server end to end on loopback: setUp binds a receiving UDP socket, starts
 * the server toward its port and waits for the sender thread, frame() hands encoded buffers to
 * onFrame, and receive() collects datagrams until 500 ms pass with none. Each datagram carries a
 * 23-byte header (magic int, packet count at 4, packet index at 5, frame index as a long at 6,
 * presentation time at 14, key flag at 22) ahead of at most 1400 payload bytes. Text commands
 * reach the server as lines read by serve().
 */
package com.priledor.adbserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.media.MediaCodec;

import com.priledor.adbserver.entity.DeviceManager;
import com.priledor.adbserver.helper.UdpVideoSender;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The helper's start against a UDP socket on 127.0.0.1; frames go in through the listener the start wires up. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    private final Server server = new Server();
    private DatagramSocket rx;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port, and the 500 ms read timeout is what
        // ends receive().
        rx = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        rx.setSoTimeout(500);
        // The socket has to be bound before this call, because start needs its port.
        server.start("127.0.0.1", rx.getLocalPort(), 0);
        // No SurfaceControl display here: the encoder runs on a virtual display mirroring display 0.
        assertEquals(1, DeviceManager.display2virtualDisplay.size());
        Thread.sleep(300); // the sender thread drops frames offered before it runs
    }

    @After
    public void tearDown() throws Exception {
        // Feeds a single quit line to serve, the same path the resend test uses for its own
        // commands.
        server.serve(new BufferedReader(new StringReader("quit\n")));
        rx.close();
    }

    private void frame(int size, boolean key) throws Exception {
        byte[] data = new byte[size];
        // Payload byte i is i truncated to a byte, so a packet's first payload byte shows its
        // offset in the frame: offset 1400 gives 120, and offset 2800 gives -16.
        for (int i = 0; i < size; i++) data[i] = (byte) i;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The presentation time is 1000 µs per payload byte, so the 3000-byte frame is stamped
        // 3,000,000 and a 10-byte frame 10,000, as the header checks expect.
        info.set(0, size, 1000L * size, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        server.onFrame(info, ByteBuffer.wrap(data));
    }

    /** The packets received until none comes for 500 ms; each starts with the magic. */
    private List<ByteBuffer> receive() throws Exception {
        List<ByteBuffer> packets = new ArrayList<>();
        try {
            while (true) {
                // 2000 bytes is more than the largest packet these tests produce, which is 23
                // header bytes plus 1400 payload bytes.
                DatagramPacket p = new DatagramPacket(new byte[2000], 2000);
                rx.receive(p);
                ByteBuffer b = ByteBuffer.wrap(p.getData(), 0, p.getLength());
                assertEquals(0x02020202, b.getInt(0));
                packets.add(b);
            }
        } catch (SocketTimeoutException none) {
            return packets;
        }
    }

    private static List<Long> frameIndexes(List<ByteBuffer> packets) {
        List<Long> indexes = new ArrayList<>();
        for (ByteBuffer p : packets) indexes.add(p.getLong(6));
        return indexes;
    }

    @Test
    public void framesAreSlicedIntoPackets() throws Exception {
        frame(3000, true);
        frame(10, false);
        List<ByteBuffer> p = receive();
        // The 3000-byte key frame splits into 1400 + 1400 + 200 and the 10-byte frame fits in one
        // packet, so there are four packets in all, carrying frame indexes 1 and 2 (counted from
        // 1).
        assertEquals(4, p.size());
        int[] sizes = {1400, 1400, 200, 10};
        for (int i = 0; i < 4; i++) {
            ByteBuffer b = p.get(i);
            boolean key = i < 3;
            assertEquals(key ? 3 : 1, b.get(4));
            assertEquals(key ? i : 0, b.get(5));
            assertEquals(key ? 1 : 2, b.getLong(6));
            assertEquals(key ? 3_000_000 : 10_000, b.getLong(14));
            assertEquals(key ? 1 : 0, b.get(22));
            assertEquals(sizes[i], b.limit() - 23);
            assertEquals((byte) (key ? 1400 * i : 0), b.get(23));
        }
    }

    @Test
    public void keyFrameDropsQueuedFrames() throws Exception {
        // Holding the monitor of UdpVideoSender's private mSendKey, reached by reflection, keeps
        // the sender blocked while four frames are queued; after release, frames 2 and 3 must
        // never appear and the key frame 4 must be the last one sent.
        Field lock = UdpVideoSender.class.getDeclaredField("mSendKey");
        lock.setAccessible(true);
        synchronized (lock.get(server.sender)) { // the sender thread waits at its first packet
            frame(10, false);
            frame(10, false);
            frame(10, false);
            frame(10, true);
        }
        List<Long> sent = frameIndexes(receive());
        assertFalse(sent.contains(2L));
        assertFalse(sent.contains(3L));
        assertEquals(4L, (long) sent.get(sent.size() - 1));
    }

    @Test
    public void reSendFrameResendsKeptRange() throws Exception {
        frame(3000, true);
        for (int i = 0; i < 4; i++) frame(10, false);
        // Three packets for key frame 1, then one packet each for frames 2 to 5.
        assertEquals(Arrays.asList(1L, 1L, 1L, 2L, 3L, 4L, 5L), frameIndexes(receive()));
        // After sync, resend 2 4 yields frames 2 and 3 only, so frame 4 at the upper bound is not
        // sent again.
        server.serve(new BufferedReader(new StringReader("sync\nresend 2 4\nquit\n")));
        assertEquals(Arrays.asList(2L, 3L), frameIndexes(receive()));
    }
}
