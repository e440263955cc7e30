/*
 * Holds a context and two lazily built helpers. The first is a main-looper handler from
 * MainHandlerFactory, made on the first getMainHandler call and reused after that. The second is a
 * KeepBrightRunnable built for this holder.
 */
package app.lan.comm;

import android.content.Context;
import android.os.Handler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class MainHandlerHolder {
    public Context context;
    public final Lazy mainHandler;
    public final Lazy helper;

    public MainHandlerHolder(Context context) {
        this.context = context;
        mainHandler = LazyKt.lazy(MainHandlerFactory.INSTANCE);
        helper = LazyKt.lazy(new HelperFactory());
    }

    /**
     * An inner class, so each KeepBrightRunnable receives the holder that created it.
     */
    final class HelperFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            MainHandlerHolder holder = MainHandlerHolder.this;
            return new KeepBrightRunnable(holder);
        }

        public HelperFactory() {
            super(0);
        }
    }

    public final Handler getMainHandler() {
        return (Handler) mainHandler.getValue();
    }
}
