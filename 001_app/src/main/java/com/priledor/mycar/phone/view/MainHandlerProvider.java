package com.priledor.mycar.phone.view;

import android.os.Handler;
import android.os.Looper;

import l.q.b.a;
import l.q.c.i_2;

/**
 * Supplier for the lazy handler. Each invoke returns a new Handler on the main looper.
 */
public final class MainHandlerProvider extends i_2 implements a {
    public static final MainHandlerProvider INSTANCE = new MainHandlerProvider();

    public MainHandlerProvider() {
        super(0);
    }

    @Override
    public Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
