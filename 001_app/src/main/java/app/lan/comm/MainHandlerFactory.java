/*
 * Supplies MainHandlerHolder's lazy handler: each invoke builds a MessageHandler on the main
 * looper, so its messages are handled on the UI thread.
 */
package app.lan.comm;

import android.os.Looper;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class MainHandlerFactory extends Lambda implements Function0 {
    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

    @Override
    public Object invoke() {
        Looper mainLooper = Looper.getMainLooper();
        return new MessageHandler(mainLooper);
    }

    public MainHandlerFactory() {
        super(0);
    }
}
