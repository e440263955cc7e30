package com.priledor.mycar.phone.view;

import android.os.Handler;
import android.os.Looper;

import l.q.b.a;
import l.q.c.i_2;

/**
 * Builds a Handler on the main looper, so posted work runs on the UI thread.
 */
public final class MainHandlerProvider extends i_2 implements a{
    public final static MainHandlerProvider INSTANCE = new MainHandlerProvider();

    public MainHandlerProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return (Object)(new Handler(Looper.getMainLooper()));
    }
}
