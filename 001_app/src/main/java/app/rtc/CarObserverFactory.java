/*
 * Supplies a new RtcCall.SinkProxy on each call, as the no-argument Kotlin function CarRtcHelper
 * hands to lazy for its observer.
 */
package app.rtc;

import app.rtc.call.RtcCall;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CarObserverFactory extends Lambda implements Function0 {
    public static final CarObserverFactory INSTANCE = new CarObserverFactory();

    public CarObserverFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new RtcCall.SinkProxy();
    }
}
