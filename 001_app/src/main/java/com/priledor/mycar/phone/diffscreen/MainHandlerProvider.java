/*
 * Supplies a new Handler bound to the main looper whenever invoke runs, as one shared no-argument
 * function that each kotlin lazy delegate calls once for its owner.
 */
package com.priledor.mycar.phone.diffscreen;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// 提供主线程 Handler, 供懒加载使用
public final class MainHandlerProvider extends Lambda implements Function0 {


    @Override
    public Object invoke() {
        return new Handler(Looper.getMainLooper());
    }

    public static final MainHandlerProvider INSTANCE;

    public MainHandlerProvider() {
        super(0);
    }

    static {
        MainHandlerProvider provider = new MainHandlerProvider();
        INSTANCE = provider;
    }
}
