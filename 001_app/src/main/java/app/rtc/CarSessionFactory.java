/*
 * Supplies a fresh RtcCall on each call, as the no-argument Kotlin function CarRtcHelper hands to
 * lazy for its session.
 */
package app.rtc;

import app.rtc.call.RtcCall;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CarSessionFactory extends Lambda implements Function0 {
    public static final CarSessionFactory INSTANCE = new CarSessionFactory();

    public CarSessionFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new RtcCall();
    }
}
