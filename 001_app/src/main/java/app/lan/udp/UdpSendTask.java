/*
 * Sends payload as one framed UDP datagram to targetAddress on port 8100, using a socket the
 * caller supplies. WifiProvider is acquired around the send. Callers set targetAddress and payload
 * before running the task. A null socket, or a null or empty payload, sends nothing.
 */
package app.lan.udp;

import app.core.util.WifiProvider;
import app.video.device.DeviceUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpSendTask implements Runnable {
    public String targetAddress = "";
    public byte[] payload = new byte[0];
    public DatagramSocket socket;

    public UdpSendTask(DatagramSocket socket) {
        this.socket = socket;
    }

    @Override
    public void run() {
        WifiProvider wifi;
        try {
            if (socket == null || payload == null || payload.length == 0) {
                return;
            }
            wifi = WifiProvider.instance;
            wifi.acquire();
            DeviceUtils.getLocalIpAddress();
            byte[] buf = new byte[1024];
            // The 1024-byte buffer only seeds the packet, because setData below replaces it, so
            // the frame size is not capped at 1024.
            DatagramPacket packet = new DatagramPacket(buf, buf.length,
                    InetAddress.getByName(targetAddress), 8100);

            // frame: '#' + length bytes + payload
            byte[] b = DeviceUtils.intToBytes(payload.length);
            // The +5 leaves room for one marker byte and four length bytes, so intToBytes must
            // return four bytes. For example, a 10-byte payload yields a 15-byte frame.
            byte[] out = new byte[payload.length + 5];
            out[0] = '#';
            System.arraycopy(b, 0, out, 1, b.length);
            System.arraycopy(payload, 0, out, 1 + b.length, payload.length);

            packet.setData(out);
            socket.send(packet);
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path out of the try, including failed sends.
            WifiProvider.instance.release();
        }

    }
}
