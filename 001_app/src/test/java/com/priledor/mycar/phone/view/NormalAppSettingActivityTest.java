/*
 * Checks the ten-app limit for common apps. Eleven launchable packages are installed in the shadow
 * package manager. Grid clicks select apps until the limit refuses one. Removing one from the
 * selected strip must both unselect it in the grid and free the slot. Each step is checked three
 * ways: the selected list, the JSON saved in preferences, and the checked state of grid items.
 */
package com.priledor.mycar.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.bean.AppInfoBean;
import com.priledor.mycar.phone.bean.NormalAppsSpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.core.util.PrefsHelper;
import app.select.AppSelectAdapter;

@RunWith(RobolectricTestRunner.class)
public class NormalAppSettingActivityTest {

    /**
     * A RecyclerView builds no view holders until it is measured and laid out; 1080 by 8000 px is
     * tall enough for every position used to be bound.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Number of apps in the saved JSON, the persisted side of the selection.
     */
    private static int saved() {
        return new Gson().fromJson(PrefsHelper.getString2("SP_KEY_NORMAL_APP_JSON_STR", ""), NormalAppsSpBean.class).getList().size();
    }

    @Test
    public void atMostTenCommonAppsAreSavedAndRemovingOneFreesAPlace() throws Exception {
        PrefsHelper.appContext = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each package gets a MAIN/LAUNCHER activity so it is listed as a launchable app.
        for (int i = 0; i < 11; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.app" + i;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = "App" + i;
            pm.installPackage(info);
            ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        NormalAppSettingActivity activity = Robolectric.buildActivity(NormalAppSettingActivity.class).setup().get();
        AppSelectAdapter all = activity.getAllAppsAdapter();
        // The app list loads off the main thread; this polls up to 500 times 10 ms, about 5 s,
        // idling the main looper so the result is delivered.
        for (int i = 0; i < 500 && all.getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the 11 apps and this app, user apps by name
        assertEquals(12, all.getItemCount());
        RecyclerView grid = activity.findViewById(R.id.rv_normal_apps);
        // The first ten grid positions are selected, reaching the limit.
        for (int i = 0; i < 10; i++) {
            click(grid, i);
        }
        assertEquals(10, NormalAppSettingActivity.getSelectedApps(activity).size());
        assertEquals(10, saved());

        // The eleventh is refused with a toast and stays unchecked.
        click(grid, 10);
        assertEquals("最多设置10个应用", ShadowToast.getTextOfLatestToast());
        assertFalse(all.items.get(10).isChecked());
        assertEquals(10, NormalAppSettingActivity.getSelectedApps(activity).size());

        // the strip has scrolled to its last app
        AppInfoBean last = NormalAppSettingActivity.getSelectedApps(activity).get(9);
        // A click in the selected strip asks for confirmation; btn_sure removes that app.
        click(activity.findViewById(R.id.rv_selected_apps), 9);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(9, NormalAppSettingActivity.getSelectedApps(activity).size());
        assertEquals(9, saved());
        assertFalse(all.items.get(9).isChecked());
        // The removed app is grid item 9, which is unchecked again.
        assertEquals(last.getPackageName(), all.items.get(9).getPackageName());

        // With a slot free, grid item 10 is accepted and appended as the last selected app.
        click(grid, 10);
        assertEquals(10, NormalAppSettingActivity.getSelectedApps(activity).size());
        assertEquals(all.items.get(10).getPackageName(), NormalAppSettingActivity.getSelectedApps(activity).get(9).getPackageName());
        assertEquals(10, saved());
    }
}
