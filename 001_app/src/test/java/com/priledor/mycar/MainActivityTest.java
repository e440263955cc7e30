/*
 * Tests MainActivity's launch routing through Robolectric's recorded dialogs and started
 * activities. A first launch shows the privacy dialog and keeps the device choice hidden. Agreeing
 * saves consent and reveals the choice, and picking phone or car plus confirm starts the matching
 * home screen. With consent saved, the dialog is skipped. A saved device mode of 1 (car) or 2
 * (phone) routes at once without the choice. Disagreeing finishes the activity and leaves consent
 * unset.
 */
package com.priledor.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.util.PrefsHelper;

/** The launcher as a user meets it: privacy consent, then the phone-or-car choice. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshProcess() {
        // Each test has its own application; the prefs helper keeps the one of its process.
        PrefsHelper.appContext = RuntimeEnvironment.getApplication();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Consumes the next recorded start and returns its class name, or null when nothing was
     * started.
     */
    private static String nextScreen(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksForConsentBeforeTheChoiceThenRoutesThePhone() {
        MainActivity activity = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_select_device).getVisibility());

        privacy.findViewById(R.id.btn_agree).performClick();
        assertFalse(privacy.isShowing());
        // The default is false, so a true result can only come from the value the agree click
        // stored.
        assertTrue((Boolean) PrefsHelper.getValue("KEY_IS_AGREE_PRIVACY", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select_device).getVisibility());

        activity.findViewById(R.id.btn_mode_phone).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("com.priledor.mycar.phone.view.PhoneHomeActivity", nextScreen(activity));
        // The launcher must finish after routing, so back does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondLaunchSkipsTheConsentAndCarGoesToTheCarHome() {
        PrefsHelper.saveValue("KEY_IS_AGREE_PRIVACY", true);
        MainActivity activity = launch();
        // No dialog was shown at all in this test's application, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select_device).getVisibility());

        activity.findViewById(R.id.btn_mode_car).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("com.priledor.mycar.car.CarMainActivity", nextScreen(activity));
    }

    @Test
    public void savedModeRoutesWithoutTheChoice() {
        PrefsHelper.saveValue("KEY_IS_AGREE_PRIVACY", true);
        PrefsHelper.putInt("KEY_DEVICE_MODE", 1);
        // Each launch() builds a fresh activity that reads the saved mode on creation. Changing
        // the pref between launches is therefore enough to switch the route.
        assertEquals("com.priledor.mycar.car.CarMainActivity", nextScreen(launch()));
        PrefsHelper.putInt("KEY_DEVICE_MODE", 2);
        assertEquals("com.priledor.mycar.phone.view.PhoneHomeActivity", nextScreen(launch()));
    }

    @Test
    public void disagreeingClosesTheApp() {
        MainActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        // Idling runs the work posted by the click before the activity's finishing state is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertFalse((Boolean) PrefsHelper.getValue("KEY_IS_AGREE_PRIVACY", false));
    }
}
