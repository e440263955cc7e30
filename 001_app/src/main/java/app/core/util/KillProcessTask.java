/*
 * Reports process shutdown to the analytics SDK, then finishes each non-null activity in
 * ActivityStack.activities, newest first, and clears the list.
 */
package app.core.util;

import com.umeng.analytics.MobclickAgent;

import com.blankj.utilcode.util.Utils;

public final class KillProcessTask implements Runnable {
    public static final KillProcessTask instance = new KillProcessTask();

    @Override
    public final void run() {
        MobclickAgent.onKillProcess(Utils.getApp());
        int size = ActivityStack.activities.size();

        // Counts down from the end, so the most recently added activity is finished first.
        while (--size >= 0) {
            if (ActivityStack.activities.get(size) != null) {
                ActivityStack.activities.get(size).finish();
            }
        }

        ActivityStack.activities.clear();
    }
}
