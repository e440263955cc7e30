/*
 * Drives SecondScreenDisplay with the same touch events the car posts on the EventBus, from a
 * swipe through to an app launch. A launchable app is put into the static
 * AppListManager.installedApps list. The display is shown over a plain activity, and a leftward
 * swipe must hide the home container. The test then finds the grid cell labelled Zebra, converts
 * its centre to percent coordinates and taps it. The tap must start JumpOtherAppEmptyActivity with
 * the app's package. Because the installed-app list is static, tearDown clears it and dismisses
 * the display so the next test starts empty.
 */
package app.mycar.phone.secondscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.priledor.base.event.SecondScreenTouchEvent;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.diffscreen.CarHomeThemeActivityTest;
import com.priledor.mycar.phone.view.JumpOtherAppEmptyActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Map;

import app.launch.AppListManager;

@RunWith(RobolectricTestRunner.class)
public class SecondScreenDisplayTest {
    private SecondScreenDisplay display;

    @After
    public void tearDown() {
        if (display != null) display.dismiss();
        AppListManager.installedApps.clear();
    }

    /**
     * Builds the four-byte payload as action, 0, x percent, y percent. Each coordinate is a
     * percentage of the screen, not a pixel, so values stay within 0..100 and fit in a byte.
     */
    private static void touch(int action, int xPercent, int yPercent) {
        EventBus.getDefault().post(new SecondScreenTouchEvent(new byte[]{(byte) action, 0, (byte) xPercent, (byte) yPercent}));
    }

    @Test
    public void carSwipesToTheAppGridAndTapsAnApp() {
        CarHomeThemeActivityTest.installLauncherApp("com.example.zebra", "Zebra");
        AppListManager.installedApps.addAll(AppListManager.queryLaunchableApps(RuntimeEnvironment.getApplication()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        display = new SecondScreenDisplay(host, host.getWindowManager().getDefaultDisplay());
        display.show();
        assertTrue(SecondScreenDisplay.isShowing);

        // Down at 80% and up at 20% of the width is a leftward swipe across the middle row, which
        // moves the display from home to the app grid.
        touch(0, 80, 50);
        touch(1, 20, 50);
        // The idle lets the posted events and any animation run before the container's visibility
        // is read.
        CarHomeThemeActivityTest.idle(100);
        assertEquals(View.GONE, display.homeContainer.getVisibility());

        // The fragment records each child view's bounds. The cell is found by its label text, so
        // its position in the grid does not matter. If no cell matches, cell stays null and the
        // next line fails.
        Rect cell = null;
        for (Map.Entry<View, Rect> entry : display.moreFunctionFragment.childRects.entrySet()) {
            if ("Zebra".contentEquals(((TextView) entry.getKey().findViewById(R.id.tv_setting_item)).getText())) cell = entry.getValue();
        }
        // Turns the cell centre into the percent units that touch() sends. For example, a centre x
        // of 300 in a grid 1200 wide gives 300 * 100 / 1200 = 25.
        int x = cell.centerX() * 100 / display.moreFunctionFragment.totalWidth;
        int y = cell.centerY() * 100 / display.moreFunctionFragment.totalHeight;
        touch(0, x, y);
        // The up event lands two percent to the right of the down event, so it is still read as a
        // tap on the same cell and not as a swipe.
        touch(1, x + 2, y);
        CarHomeThemeActivityTest.idle(100);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JumpOtherAppEmptyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.zebra", started.getStringExtra("OTHER_APP_PACKAGE_NAME"));
    }
}
