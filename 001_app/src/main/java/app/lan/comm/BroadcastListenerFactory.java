/*
 * Supplies LanCommManager.broadcastListener's lazy value: each invoke builds a new
 * BroadcastHandler, and the lazy keeps the first one.
 */
package app.lan.comm;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class BroadcastListenerFactory extends Lambda implements Function0 {
    public static final BroadcastListenerFactory INSTANCE = new BroadcastListenerFactory();

    @Override
    public Object invoke() {
        return new BroadcastHandler();
    }

    public BroadcastListenerFactory() {
        super(0);
    }
}
