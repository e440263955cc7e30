/*
 * Every log call first passes the context from Utils.getApp to LogInitializer.initLogger, then
 * writes through XLog.d. logStack sends the current call stack down the same path.
 */
package com.base.util.log;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.elvishew.xlog.XLog;

import app.launch.LogInitializer;

/**
 * The app's one logger: every line goes to XLog, set up as LogInitializer does it.
 */
public final class LogUtils {

    public static void log(String msg) {
        LogInitializer.initLogger(getContext());
        XLog.d(msg);
    }

    public static void logStack() {
        // A new Throwable captures the stack at this point, and getStackTraceString turns it into
        // text.
        log(Log.getStackTraceString(new Throwable()));
    }

    /**
     * XLog's printers write each line as it is logged, so nothing is held back.
     */
    public static void flush() {
    }

    public static Context getContext() {
        return Utils.getApp();
    }
}
