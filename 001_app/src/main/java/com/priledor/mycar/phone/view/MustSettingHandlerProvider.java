package com.priledor.mycar.phone.view;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the main-looper Handler for MustSettingActivity's lazy field; every invoke builds a new
 * one.
 */
public final class MustSettingHandlerProvider extends Lambda implements Function0 {
    public static final MustSettingHandlerProvider INSTANCE = new MustSettingHandlerProvider();

    public MustSettingHandlerProvider() {
        // Arity 0: invoke takes no arguments.
        super(0);
    }

    @Override
    public final Object invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
