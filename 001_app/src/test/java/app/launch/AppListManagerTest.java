/*
 * Checks that AppListManager.queryLaunchableApps lists apps in a fixed order. The test registers
 * four fake packages in Robolectric's package manager, two user apps and two system apps, with
 * labels out of order. It then collects the names from the returned beans and expects user apps
 * first, then system apps, each group sorted by name.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.priledor.mycar.phone.bean.AppInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListManagerTest {

    /**
     * Registers a package so that a launcher query finds it. It sets the label through
     * nonLocalizedLabel, so no string resources are needed, and adds a pkg.Main activity that
     * answers MAIN with the LAUNCHER category.
     */
    private static void install(ShadowPackageManager pm, String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // The system flag is the only difference between the two groups, so it alone decides which
        // half of the list an app lands in.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(launcher);
        // Without this filter the package would be installed but not launchable, and it would be
        // left out of the result.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void userAppsComeFirstThenSystemAppsEachSortedByName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        install(pm, "com.example.zebra", "Zebra", false);
        install(pm, "com.example.settings", "Settings", true);
        install(pm, "com.example.apple", "Apple Maps", false);
        install(pm, "com.example.browser", "Browser", true);

        List<String> names = new ArrayList<>();
        // Only the display names are compared, so the order is checked without depending on the
        // other fields of AppInfoBean.
        for (AppInfoBean bean : AppListManager.queryLaunchableApps(context)) {
            names.add(bean.getAppName());
        }
        // This app is a launchable user app too.
        assertEquals(List.of("AppleMaps", "MyCar", "Zebra", "Browser", "Settings"), names);
    }
}
