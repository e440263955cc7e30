/*
 * Posts runnables to the main looper with zero delay, so they run after messages already queued
 * there rather than at once.
 */
package app.core.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postToMain(Runnable run) {
        mainHandler.postDelayed(run, 0L);
    }

}
