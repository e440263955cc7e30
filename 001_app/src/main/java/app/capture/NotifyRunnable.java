package app.capture;

import app.floatwindow.FloatWindowManager;

/**
 * Runnable form of the same notify-window dismissal, for posting to a handler.
 */
public final class NotifyRunnable implements Runnable {
    public static final NotifyRunnable instance = new NotifyRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        FloatWindowManager.dismiss(false, "FLOAT_TAG_NOTIFY_MSG", false);
    }
}
