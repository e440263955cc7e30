/*
 * Completion callback that LanCommManager.sendData hands to FutureResultListener; it ignores the
 * write result and returns Unit.
 */
package app.lan.comm;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class SendResultLogger extends Lambda implements Function1 {
    public static final SendResultLogger INSTANCE = new SendResultLogger();

    @Override
    public Object invoke(Object value) {
        return Unit.INSTANCE;
    }

    public SendResultLogger() {
        super(1);
    }
}
