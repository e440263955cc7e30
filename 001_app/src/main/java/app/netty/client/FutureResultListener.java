/*
 * Adapts a Netty future's completion into a Function1 callback that receives true or false for
 * success; with a null callback the result is dropped.
 */
package app.netty.client;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import kotlin.jvm.functions.Function1;

public final class FutureResultListener implements GenericFutureListener {
    public final Function1 callback;

    public FutureResultListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void operationComplete(Future future) {
        Function1 callback = this.callback;
        if (callback != null) {
            callback.invoke(Boolean.valueOf(future.isSuccess()));
        }
    }
}
