/*
 * Kotlin zero-argument function that returns a new EmptyCommListener on each invoke.
 * CarLanCommManager wraps the shared instance in a lazy.
 */
package app.car.control;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CommDataFactory extends Lambda<EmptyCommListener> implements Function0<EmptyCommListener> {
	public static final CommDataFactory instance = new CommDataFactory();
    public CommDataFactory() {
		super(0);
	}

	@Override
	public EmptyCommListener invoke() {
		return new EmptyCommListener();
	}

}
