/*
 * Singleton owning one broadcast-enabled UDP socket on an ephemeral local port. If creation fails,
 * the error is printed and socket stays null.
 */
package app.lan.udp;

import java.net.DatagramSocket;
import java.net.SocketException;

public class UdpBroadcaster {

    public UdpSendTask sendTask;

    public DatagramSocket socket;

    private UdpBroadcaster() {
        try {
            this.socket = new DatagramSocket();
            this.socket.setReuseAddress(true);
            this.socket.setBroadcast(true);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance is built once, on first access, through JVM class initialization.
     */
    public static class SingletonHolder {
        public static final UdpBroadcaster instance = new UdpBroadcaster();
    }

}
