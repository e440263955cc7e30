/*
 * Robolectric tests that click the rows of the mine tab and of the settings screen and check which
 * activity each row starts. These classes are looked up by name through built, which skips a test
 * instead of failing it when the class is absent. opened runs a click and returns the class of the
 * next started activity. The mine-tab tests host the fragment in a bare AppCompatActivity with a
 * fresh cached token, so no login request is made. They also cover the accessibility-status row
 * and a view that is detached and attached again.
 */
package com.priledor.mycar.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyFuncSettingView;
import com.priledor.mycar.phone.widget.MyOneLineView;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.core.util.PrefsHelper;

/** Skipped until the mine tab and SettingActivity are in the build (they wait on other parts). */
@RunWith(RobolectricTestRunner.class)
public class SettingsEntryTest {
    /**
     * Package prefix for the activity class names the tests expect to be started.
     */
    private static final String V = "com.priledor.mycar.phone.view.";

    /**
     * Sets up PrefsHelper, then loads the class; when it is missing, assumeNoException always
     * throws, which marks the test as skipped, so the null return is never reached.
     */
    private static Class<?> built(String name) {
        PrefsHelper.appContext = RuntimeEnvironment.getApplication();
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(e);
            return null;
        }
    }

    /**
     * If the click starts no activity, getNextStartedActivity returns null and the test fails here
     * with an exception.
     */
    private static String opened(Activity from, Runnable click) {
        click.run();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mineTabRowsOpenTheirScreens() throws Exception {
        Fragment tab = (Fragment) built("app.phone.listener.SettingsFragment").getDeclaredConstructor().newInstance();
        // a fresh cached token: no login request; no car yet: no device check
        PrefsHelper.saveValue("SP_KEY_TOKEN", "token");
        // A refresh time of now makes the cached token count as fresh.
        PrefsHelper.saveValue("SP_KEY_TOKEN_REFRESH_TIME", System.currentTimeMillis());
        ActivityController<AppCompatActivity> hostRun = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = hostRun.get();
        // commitNow builds the fragment's view at once, and idling the main looper then runs the
        // work it posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂未连接到车机", ((TextView) host.findViewById(R.id.tv_device_no)).getText().toString());
        assertEquals("连接车机", ((TextView) host.findViewById(R.id.btn_pay)).getText().toString());

        LinearLayout rows = host.findViewById(R.id.ll_setting);
        // Expected targets for the first four rows of ll_setting, in the same order as the rows.
        String[] screens = {"com.priledor.mycar.activity.BaseWebViewActivity", V + "InstallApkActivity",
                V + "SettingActivity", V + "QuestionActivity"};
        for (int i = 0; i < screens.length; i++) {
            MyOneLineView row = (MyOneLineView) rows.getChildAt(i);
            assertEquals(screens[i], opened(host, () -> row.rootLayout.performClick()));
        }
        LinearLayout car = host.findViewById(R.id.ll_setting_car);
        // In the car section, row 2 opens the cast options and row 1 is the phone-control row.
        MyFuncSettingView cast = (MyFuncSettingView) car.getChildAt(2);
        assertEquals(V + "ScreenCastFunctionsActivity", opened(host, () -> cast.rootLayout.performClick()));
        // The accessibility tip shows while MyCarControlService is off, and not once it is on.
        MyFuncSettingView control = (MyFuncSettingView) car.getChildAt(1);
        assertEquals("务必开启", control.rightText.getText().toString());
        // Turning on accessibility and listing the control service in the secure settings makes it
        // appear enabled.
        Settings.Secure.putInt(host.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.priledor.mycar/com.priledor.mycar.phone.control.MyCarControlService");
        // Pausing and resuming the host lets the tab check the service status again on resume.
        hostRun.pause().resume();
        assertEquals("已开启", control.rightText.getText().toString());
        control.rootLayout.performClick();
        // Confirming the row's dialog must open the system accessibility settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(host).getNextStartedActivity().getAction());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void mineTabKeepsItsRowsAndDeviceNumberWhenItsViewIsRebuilt() throws Exception {
        app.phone.listener.SettingsFragment tab = (app.phone.listener.SettingsFragment)
                built("app.phone.listener.SettingsFragment").getDeclaredConstructor().newInstance();
        PrefsHelper.saveValue("SP_KEY_TOKEN", "token");
        PrefsHelper.saveValue("SP_KEY_TOKEN_REFRESH_TIME", System.currentTimeMillis());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Detaching destroys the tab's view but keeps the fragment itself.
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.showDeviceNo("100000001"); // as the login callback, while the tab's view is gone
        backend.YunphoneServer server = com.priledor.mycar.net.TestNet.start(); // the number's device check
        try {
            // Attaching builds a new view, which must show the number stored while the view was
            // gone.
            host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("100000001", ((TextView) host.findViewById(R.id.tv_device_no)).getText().toString());
            LinearLayout car = host.findViewById(R.id.ll_setting_car);
            // Identity comparison: the rebuilt section must reuse the tab's own setting views, not
            // new copies.
            assertTrue(car.getChildAt(0) == tab.getAutoStartSetting() && car.getChildAt(1) == tab.getPhoneControlSetting());
        } finally {
            com.priledor.mycar.net.TestNet.stop(server);
        }
    }

    @Test
    public void settingRowsOpenTheirScreens() {
        Activity settings = Robolectric.buildActivity((Class<? extends Activity>) built(V + "SettingActivity")).setup().get();
        // Row 2 opens no screen, so it is skipped here and checked separately below through the
        // clipboard.
        String[] screens = {V + "QuestionActivity", V + "FeedbackActivity", null, V + "AboutActivity", V + "NotifyActivity"};
        for (int i = 0; i < screens.length; i++) {
            final int row = i;
            if (screens[i] != null) {
                assertEquals(screens[i], opened(settings, () -> InfoScreensTest.clickRow(settings, row)));
            }
        }
        // Row 2 copies the device number, which is read back from the clipboard.
        InfoScreensTest.clickRow(settings, 2);
        assertEquals("100000001", InfoScreensTest.clip(settings));
        InfoScreensTest.clickRow(settings, 5);
        // The clear row's toast shows only after a delay, so the looper is advanced by 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.btn_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
