/*
 * Shared Runnable that sends the text sendRtspStarted, as platform-default-charset bytes, to the
 * peer through LanCommManager.
 */
package app.capture;

import app.lan.comm.LanCommManager;

public final class RtspStartRunnable implements Runnable {
    public static final RtspStartRunnable instance = new RtspStartRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        LanCommManager.INSTANCE.sendData("sendRtspStarted".getBytes());
    }
}
