/*
 * Keeps one global ADB flag and a list of listeners that are told of every change made through
 * setAdbEnabled.
 */
package app.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the ADB service is open, and the screens that show it. The program has no ADB link of
 * its own, so the state stays off until setAdbEnabled is called.
 */
public final class AdbManager {
    public static final AdbManager INSTANCE = new AdbManager();
    public static boolean adbEnabled;
    public final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onAdbStateChanged(boolean enabled);
    }

    public final void addListener(Listener listener) {
        listeners.add(listener);
    }

    public final void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Stores the state and tells every listed screen. */
    public final void setAdbEnabled(boolean enabled) {
        adbEnabled = enabled;
        // Iterates over a copy, so a listener may add or remove itself during its callback without
        // a ConcurrentModificationException; every call notifies, even when the value is
        // unchanged.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onAdbStateChanged(enabled);
        }
    }
}
