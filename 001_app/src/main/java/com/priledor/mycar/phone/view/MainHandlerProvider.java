/*
 * Kotlin no-argument function that builds a new Handler on the main looper each time it is
 * invoked; it serves as the initializer for a lazily created main-thread handler.
 */
package com.priledor.mycar.phone.view;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainHandlerProvider extends Lambda implements Function0 {
    public static final MainHandlerProvider INSTANCE = new MainHandlerProvider();

    public MainHandlerProvider() {
        super(0);
    }

    @Override
    public Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
