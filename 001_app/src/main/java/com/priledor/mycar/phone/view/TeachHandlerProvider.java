package com.priledor.mycar.phone.view;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the main-looper Handler for TeachActivity's lazy field; every invoke builds a new one.
 */
public final class TeachHandlerProvider extends Lambda implements Function0 {
    public static final TeachHandlerProvider INSTANCE = new TeachHandlerProvider();

    public TeachHandlerProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
