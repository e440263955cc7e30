/*
 * Builds the list of apps the user can launch and opens apps by package name. queryLaunchableApps
 * scans launcher activities and returns one entry per package, user apps first. loadAppsAsync runs
 * on a dispatcher worker: it puts the entries saved in preferences first, in their saved order,
 * and then the other launchable apps. It refills the shared installedApps list and posts it on the
 * EventBus. launchApp starts an app directly, while openAppInBackground routes the launch through
 * an intermediate activity on the main thread.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.core.util.MainThread;
import app.core.util.PrefsHelper;
import app.core.util.TaskDispatcher;
import app.task.NamedTask;

import com.google.gson.Gson;
import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.bean.AppInfoListEvent;
import com.priledor.mycar.phone.bean.NormalAppsBean;
import com.priledor.mycar.phone.bean.NormalAppsSpBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class AppListManager {
    /**
     * Shared result of the last loadAppsAsync run. It is cleared and refilled on the worker
     * thread, and the list object itself is what subscribers receive in AppInfoListEvent.
     */
    public static final List<AppInfoBean> installedApps = new ArrayList();

    /**
     * Queries MAIN/LAUNCHER activities and builds one AppInfoBean per package, with its label,
     * icon, a false flag and 0. User-installed apps come first, sorted by name, then system apps,
     * sorted by name. If nothing matches, the result is empty.
     */
    public static List<AppInfoBean> queryLaunchableApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        // Keyed by package name, so an app with several launcher activities is listed once. A
        // later ResolveInfo for the same package overwrites the earlier one.
        HashMap hashMap = new HashMap();
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (!(activityInfo == null || activityInfo.applicationInfo == null)) {
                hashMap.put(activityInfo.applicationInfo.packageName, activityInfo.applicationInfo);
            }
        }
        Collection<ApplicationInfo> values = hashMap.values();
        ArrayList arrayList = new ArrayList(values);
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ApplicationInfo applicationInfo = (ApplicationInfo) it.next();
            String str = applicationInfo.packageName;
            // Every space inside the label is removed, so "My App" becomes "MyApp". trim() then
            // strips any other whitespace left at the ends.
            String replace = packageManager.getApplicationLabel(applicationInfo).toString().replace(" ", "");
            String obj = replace.trim();
            Drawable applicationIcon = packageManager.getApplicationIcon(applicationInfo);
            // user-installed apps go first, system and updated system apps after them
            boolean z = true;
            if ((applicationInfo.flags & 1) != 0 || (applicationInfo.flags & 0x80) != 0) {
                z = false;
            }
            if (z) {
                arrayList2.add(new AppInfoBean(obj, str, applicationIcon, false, 0));
            } else {
                arrayList3.add(new AppInfoBean(obj, str, applicationIcon, false, 0));
            }
        }
        // The two groups are sorted separately and then appended, so sorting never mixes system
        // apps in among user apps.
        Collections.sort(arrayList2, AppNameComparator.INSTANCE);
        Collections.sort(arrayList3, AppNameStringComparator.INSTANCE);
        arrayList2.addAll(arrayList3);
        return arrayList2;
    }

    /**
     * Queues a named task that rebuilds installedApps and posts the result. The method returns at
     * once, and the list is only valid once the event arrives.
     */
    public static void loadAppsAsync() {
        NamedTask namedTask = new NamedTask("initAndGetAllAppInfoList") {
            @Override
            public void execute() {
                ArrayList arrayList = new ArrayList();
                try {
                    // Saved apps are read as JSON. An empty value, a null bean or a null list
                    // yields no saved entries, and a parse exception is caught, so the launcher
                    // scan below still runs.
                    String string2 = PrefsHelper.getString2("SP_KEY_NORMAL_APP_JSON_STR", "");
                    if (!TextUtils.isEmpty(string2)) {
                        NormalAppsSpBean normalAppsSpBean = new Gson().fromJson(string2, NormalAppsSpBean.class);
                        if (normalAppsSpBean != null) {
                            List<NormalAppsBean> list = normalAppsSpBean.getList();
                            if (list != null) {
                                for (NormalAppsBean normalAppsBean : list) {
                                    // Saved entries start with no icon and a true flag. The icon
                                    // is filled in only if the package is still launchable.
                                    arrayList.add(new AppInfoBean(normalAppsBean.getName(), normalAppsBean.getAppPackageName(), null, true, 0));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<AppInfoBean> queryLaunchableApps = AppListManager.queryLaunchableApps(com.blankj.utilcode.util.Utils.getApp());
                ArrayList arrayList2 = new ArrayList();
                Iterator<AppInfoBean> it = queryLaunchableApps.iterator();
                // For each launchable app, the code looks for a saved entry with the same package.
                // If one is found, the icon is copied onto the saved entry and the scanned one is
                // dropped. Otherwise the scanned one is kept. Example: saved [A, X] and scanned
                // [A, B] give [A with icon, X without icon, B].
                while (it.hasNext()) {
                    AppInfoBean next = it.next();
                    Iterator<AppInfoBean> it2 = arrayList.iterator();
                    boolean z = false;
                    while (it2.hasNext()) {
                        AppInfoBean next2 = it2.next();
                        if (next2.getPackageName().equals(next.getPackageName())) {
                            z = true;
                            next2.setAppIcon(next.getAppIcon());
                            break;
                        }
                    }
                    if (!z) {
                        arrayList2.add(next);
                    }
                }
                // Saved entries come first in their saved order, followed by the remaining scanned
                // apps in queryLaunchableApps order.
                AppListManager.installedApps.clear();
                AppListManager.installedApps.addAll(arrayList);
                AppListManager.installedApps.addAll(arrayList2);
                EventBus.getDefault().post(new AppInfoListEvent(AppListManager.installedApps));
            }
        };
        TaskDispatcher singleton = TaskDispatcher.SingletonHolder.instance;
        // At most 64 tasks run at once. Beyond that, the task waits in readyAsyncCalls instead of
        // being submitted.
        if (singleton.runningCallsCount() < 64) {
            singleton.runningAsyncCalls.add(namedTask);
            ExecutorService executorService;
            synchronized (singleton) {
                executorService = TaskDispatcher.executorService;
            }
            executorService.submit(namedTask);
        } else {
            singleton.readyAsyncCalls.add(namedTask);
        }
    }

    /**
     * Does not start the app itself. It posts a StartOtherAppTask to the main thread, which opens
     * JumpOtherAppEmptyActivity with the package name.
     */
    public static void openAppInBackground(Context context, String str) {
        MainThread.postToMain(new StartOtherAppTask(context, str));
    }

    /**
     * Returns true once startActivity is called. It returns false if the package has no launch
     * intent, in which case a failure toast is posted, or if any Throwable is thrown, in which
     * case there is no toast.
     */
    public static boolean launchApp(Context context, String str) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(str);
            packageManager.hasSystemFeature("android.software.activities_on_secondary_displays");
            if (launchIntentForPackage != null) {
                // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application
                // context, start the activity.
                launchIntentForPackage.addFlags(268435456);
                context.startActivity(launchIntentForPackage);
                return true;
            }
            MainThread.postToMain(OpenAppFailedTask.INSTANCE);
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }
}
