/*
 * Lazy initializer behind CommonPhoneManager.mainHandler; each invoke builds a new
 * NotifyMsgHandler on the main looper, so one handler per manager comes from Lazy caching it.
 */
package app.capture;

import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainHandlerFactory extends Lambda implements Function0 {
    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

    public MainHandlerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new NotifyMsgHandler(Looper.getMainLooper());
    }
}
