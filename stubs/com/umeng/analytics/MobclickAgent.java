/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which reports to
 * Umeng's servers and is not served here. It keeps the calls the app makes and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }

    /**
     * This body is empty. Umeng's SDK records the event for upload; this stub keeps nothing.
     */
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
    }

    public static void onKillProcess(Context context) {
    }
}
