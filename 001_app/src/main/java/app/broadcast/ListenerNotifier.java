/*
 * Runnable that hands one CommData to every DataCallback in a list. UdpBroadcastReceiver posts it
 * to the main thread, so the callbacks run there.
 */
package app.broadcast;

import com.priledor.lancomm.data.CommData;

import app.callback.DataCallback;

import java.util.Iterator;
import java.util.List;

public final class ListenerNotifier implements Runnable {
    public final List<?> listeners;
    public final CommData data;

    @Override
    public final void run() {
        // Walks the list as it stands at run time and casts each element to DataCallback.
        Iterator<?> it = listeners.iterator();
        while (it.hasNext()) {
            ((DataCallback) it.next()).onData(data);
        }
    }

    public ListenerNotifier(List<?> list, CommData commData) {
        this.listeners = list;
        this.data = commData;
    }
}
