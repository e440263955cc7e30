/*
 * Thin static wrappers over android.util.Log that always pass the helper's fixed tag.
 */
package com.priledor.adbserver.utils;

import android.util.Log;

/** The helper's log: logcat under the tag "adbserver". */
public final class L {
    private static final String TAG = "adbserver";

    public static void d(String msg) { Log.d(TAG, msg); }

    public static void i(String msg) { Log.i(TAG, msg); }

    public static void w(String msg, Throwable t) { Log.w(TAG, msg, t); }

    public static void e(String msg) { Log.e(TAG, msg); }

    public static void e(String msg, Throwable t) { Log.e(TAG, msg, t); }
}
