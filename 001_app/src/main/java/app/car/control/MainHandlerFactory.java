/*
 * A singleton Kotlin Function0 that builds a new Handler on the main looper each time it is
 * invoked. FloatViewController passes it to LazyKt.lazy, so each controller creates only one
 * handler.
 */
package app.car.control;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainHandlerFactory extends Lambda implements Function0 {
    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

    @Override
    public final Object invoke() {
        return new Handler(Looper.getMainLooper());
    }

    public MainHandlerFactory() {
        super(0);
    }
}
