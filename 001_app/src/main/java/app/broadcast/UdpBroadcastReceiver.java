/*
 * Background thread that listens for UDP broadcasts on port 8100, unwraps each framed payload and
 * gives it, with the sender's host, to the listeners on the main thread. run opens the socket and
 * loops on receive while running is true. parsePacket checks each frame and posts a
 * ListenerNotifier. BroadcastManager.release ends the loop by closing the socket and clearing
 * running and INSTANCE.
 */
package app.broadcast;

import android.os.Build;

import com.priledor.lancomm.data.CommData;
import com.priledor.lancomm.data.Device;

import app.core.util.MainThread;
import app.core.util.WifiProvider;
import app.video.device.DeviceUtils;

import com.base.util.log.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;

public class UdpBroadcastReceiver extends Thread {
    public static UdpBroadcastReceiver INSTANCE;
    public DatagramSocket socket;
    /**
     * Volatile, so a false written by another thread ends the receive loop.
     */
    public volatile boolean running;

    // Packet layout: '#' marker, 4-byte big-endian payload length, payload
    public final void parsePacket(DatagramPacket packet) {
        if (packet.getLength() >= 2) {
            byte[] bytes = packet.getData();
            if (bytes[0] == 35) {
                byte[] lenArr = new byte[4];
                System.arraycopy(bytes, 1, lenArr, 0, 4);
                int length = 0;
                for (int i = 0; i < 4; i++) {
                    // Builds the length big-endian: header bytes 00 00 01 02 give 258.
                    length += (lenArr[i] & 255) << ((3 - i) * 8);
                }
                // A set top bit makes length negative. A length longer than the received bytes
                // after the 5-byte header is also rejected, so 258 needs at least 263 received
                // bytes.
                if (length < 0 || length > packet.getLength() - 5) {
                    return;
                }
                byte[] msg = new byte[length];
                System.arraycopy(bytes, 5, msg, 0, length);
                SocketAddress remoteAddress = packet.getSocketAddress();
                LogUtils.log("BroadcastReceiverThread parseRespData data = " + length);
                if (remoteAddress instanceof InetSocketAddress) {
                    InetSocketAddress remote = (InetSocketAddress) remoteAddress;
                    // On older API levels the packet is dropped without notifying anyone.
                    if (Build.VERSION.SDK_INT >= 19) {
                        String removeIP = remote.getHostString();
                        remote.getPort();
                        CommData data = new CommData();
                        data.setDevice(new Device(removeIP));
                        data.setData(msg);
                        // The live listener list is passed, not a copy, so the callbacks invoked
                        // are those registered when the runnable runs.
                        MainThread.postToMain(new ListenerNotifier(BroadcastManager.Holder.INSTANCE.listeners, data));
                        DeviceUtils.getLocalIpAddress();
                        Arrays.toString(msg);
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            this.socket = new DatagramSocket(8100);
            this.socket.setBroadcast(true);
            this.socket.setReuseAddress(true);
            // One 1024-byte buffer serves every receive, so an accepted payload is at most 1019
            // bytes.
            byte[] data = new byte[1024];
            DatagramPacket packet = new DatagramPacket(data, data.length);
            this.running = true;
            LogUtils.log("BroadcastReceiverThread start receiver");
            while (this.running) {
                LogUtils.log("\u5f00\u59cb\u76d1\u542c \u5bf9\u65b9\u53d1\u9001\u7684UDP\u5e7f\u64ad\u6570\u636e\uff1b\u7aef\u53e3:8100");
                try {
                    try {
                        WifiProvider.instance.acquire();
                        this.socket.receive(packet);
                        parsePacket(packet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    // Released in finally, so each acquire is paired with a release even when
                    // receive or parsing throws.
                    WifiProvider.instance.release();
                }
            }
        } catch (IOException e) {
            DatagramSocket socket = this.socket;
            if (socket != null) {
                socket.close();
                this.socket = null;
            }
            this.running = false;
        }
    }

    public UdpBroadcastReceiver() {
    }
}
