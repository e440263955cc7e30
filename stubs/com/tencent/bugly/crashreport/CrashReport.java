/*
 * Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly.crashreport.CrashReport), which
 * uploads crashes to Bugly's servers. It keeps the calls the app makes and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /**
     * This body is empty. Bugly's initCrashReport installs its crash handler and starts reporting;
     * here nothing is caught or uploaded.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void postCatchedException(Throwable throwable) {
    }
}
