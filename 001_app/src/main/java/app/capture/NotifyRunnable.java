/*
 * Shared Runnable that hides the EasyFloat window tagged FLOAT_TAG_NOTIFY_MSG, the same window
 * NotifyClickListener hides.
 */
package app.capture;

import com.lzf.easyfloat.EasyFloat;

public final class NotifyRunnable implements Runnable {
    public static final NotifyRunnable instance = new NotifyRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        EasyFloat.hide("FLOAT_TAG_NOTIFY_MSG");
    }
}
