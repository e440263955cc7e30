/*
 * Keeps a shared list of activities and posts KillProcessTask to the main thread, which finishes
 * and clears them.
 */
package app.core.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<Activity> activities = new ArrayList<>();
    public static ActivityStack instance;

    public static void scheduleKillProcess() {
        // Any exception thrown while posting is printed and swallowed.
        try {
            MainThread.postToMain(KillProcessTask.instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
