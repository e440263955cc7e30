/*
 * Singleton that holds the DataCallback listeners for parsed UDP broadcasts and shuts down the
 * shared UdpBroadcastReceiver. release clears every listener. If nothing is pending, it then
 * closes the receiver's socket, stops its loop and drops the static instance.
 */
package app.broadcast;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

import app.callback.DataCallback;

public class BroadcastManager {
    public List<DataCallback> listeners = new ArrayList<>();
    public List<Object> pending = new ArrayList<>();

    public static class Holder {
        public static final BroadcastManager INSTANCE = new BroadcastManager();
    }

    private BroadcastManager() {
    }

    public void release() {
        this.listeners.clear();
        // Listeners was just cleared, so this test passes only when pending is also empty.
        if (this.listeners.size() == 0 && this.pending.size() == 0) {
            // Locks on the receiver class so the null check and the reset of INSTANCE happen as
            // one step.
            synchronized (UdpBroadcastReceiver.class) {
                if (UdpBroadcastReceiver.INSTANCE != null) {
                    UdpBroadcastReceiver instance = UdpBroadcastReceiver.INSTANCE;
                    if (instance.socket != null) {
                        DatagramSocket datagramSocket = instance.socket;
                        datagramSocket.close();
                        instance.socket = null;
                    }
                    instance.running = false;
                    UdpBroadcastReceiver.INSTANCE = null;
                }
            }
        }
    }
}
