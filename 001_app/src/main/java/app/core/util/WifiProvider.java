/*
 * Creates one multicast lock on first use, from the application context's Wi-Fi service, and
 * switches it on and off around discovery traffic.
 */
package app.core.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.blankj.utilcode.util.Utils;

/**
 * Holds the Wi-Fi multicast lock around UDP discovery sends and receives (without it many
 * devices drop broadcast datagrams). The lock is not reference-counted, so acquire() and
 * release() may be called in any balance.
 */
public final class WifiProvider {
    public static final WifiProvider instance = new WifiProvider();

    private WifiManager.MulticastLock lock;

    public static WifiManager getWifiManager() {
        return (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * synchronized, so concurrent first calls create only one lock, and acquire and release never
     * run at the same time.
     */
    public synchronized void acquire() {
        if (lock == null) {
            lock = getWifiManager().createMulticastLock("mycar-lan");
            lock.setReferenceCounted(false);
        }
        lock.acquire();
    }

    public synchronized void release() {
        // A release() before any acquire() does nothing, since no lock exists yet.
        if (lock != null) {
            lock.release();
        }
    }
}
