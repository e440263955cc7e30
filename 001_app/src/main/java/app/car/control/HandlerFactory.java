/*
 * Kotlin zero-argument function that builds a CarLanHandler on the main looper, so the handler's
 * messages run on the UI thread. CarLanCommManager creates it once through a lazy.
 */
package app.car.control;

import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HandlerFactory extends Lambda<CarLanHandler> implements Function0<CarLanHandler> {
	public static final HandlerFactory instance = new HandlerFactory();
    public HandlerFactory() {
		super(0);
	}

	@Override
	public CarLanHandler invoke() {
		Looper looper = Looper.getMainLooper();
		return new CarLanHandler(looper);
	}

}
