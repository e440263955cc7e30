/*
 * Stand-in for the Umeng common SDK configuration (com.umeng.commonsdk.UMConfigure), which reports
 * to Umeng's servers and is not served here. It keeps the calls the app makes and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    /**
     * This body is empty, whereas Umeng's init starts its SDK and reporting.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
