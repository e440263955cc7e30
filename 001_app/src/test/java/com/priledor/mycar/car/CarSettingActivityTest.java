/*
 * Exercises the car settings screen under Robolectric: a hidden multi-tap gesture on the title
 * that toggles the stored device mode, the exit dialog that sends an exit broadcast, two switches
 * kept in PrefsHelper, the FAQ screen's back button, and the log report that mails cached log
 * files. Each test builds a fresh activity with open(), so only PrefsHelper values carry state
 * from one screen to the next. The mail test runs a GreenMail SMTP server on loopback and points
 * the app at it through JVM system properties, which its finally block clears. It then pumps the
 * main looper until the activity's loading flag drops.
 */
package com.priledor.mycar.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.priledor.mycar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import app.core.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class CarSettingActivityTest {

    /**
     * setup() drives the activity through create, start and resume, so its views and click
     * listeners exist before any test clicks them.
     */
    private static CarSettingActivity open() {
        return Robolectric.buildActivity(CarSettingActivity.class).setup().get();
    }

    @Test
    public void sixTapsOnTheTitleFlipTheDeviceModeFiveDoNot() {
        CarSettingActivity activity = open();
        // The mode is seeded to 1 so the toggles can be traced: five taps leave 1, the sixth gives
        // 2, and six more bring it back to 1.
        PrefsHelper.putInt("KEY_DEVICE_MODE", 1);
        View title = activity.findViewById(R.id.tv_setting_title);
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertEquals(1, PrefsHelper.getInt2("KEY_DEVICE_MODE", -1));
        title.performClick();
        assertEquals(2, PrefsHelper.getInt2("KEY_DEVICE_MODE", -1));
        for (int i = 0; i < 6; i++) {
            title.performClick();
        }
        // The second round of six taps flips the mode again, which shows the tap counter restarted
        // after the first flip.
        assertEquals(1, PrefsHelper.getInt2("KEY_DEVICE_MODE", -1));
        // a tap more than 2 s after the first one starts the count again
        title.performClick();
        // Moving the recorded first-tap time 2500 ms into the past puts the second tap outside the
        // window without sleeping, so clickCount reads 0 rather than 2.
        activity.firstClickTime -= 2500;
        title.performClick();
        assertEquals(0, activity.clickCount);
    }

    @Test
    public void exitConfirmSendsTheExitBroadcast() {
        CarSettingActivity activity = open();
        activity.findViewById(R.id.btn_exit).performClick();
        // The latest dialog is the confirm dialog opened by the exit button; its sure button is
        // what sends the broadcast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        boolean sent = false;
        // Every broadcast recorded on the application is scanned, so other broadcasts sent along
        // the way do not affect the check.
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            sent |= "ACTION_CAR_EXIT_APPLICATION".equals(intent.getAction());
        }
        assertTrue(sent);
    }

    @Test
    public void switchesSaveTheirPrefsAndShowThemAgain() {
        CarSettingActivity activity = open();
        activity.findViewById(R.id.switch_crash).performClick();
        activity.findViewById(R.id.switch_keep_status_bar).performClick();
        assertTrue(PrefsHelper.getBoolean2("SP_KEY_OPEN_APP_CRASH_SWITCH", false));
        assertTrue(PrefsHelper.getBoolean2("SP_KEY_STATUS_BAR_KEEP_SHOW", false));
        // A second tap turns the status-bar switch off again; reading with a default of true shows
        // that false was actually stored.
        activity.findViewById(R.id.switch_keep_status_bar).performClick();
        assertFalse(PrefsHelper.getBoolean2("SP_KEY_STATUS_BAR_KEEP_SHOW", true));
        // A new activity must restore each switch's checked state from the stored prefs, one
        // switch on and one off.
        CarSettingActivity again = open();
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_crash)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_keep_status_bar)).isChecked());
    }

    @Test
    public void faqScreenClosesOnBack() {
        CarQuestionActivity faq = Robolectric.buildActivity(CarQuestionActivity.class).setup().get();
        faq.findViewById(R.id.btn_back).performClick();
        assertTrue(faq.isFinishing());
    }

    @Test
    public void emptyContactAsksFirstWithOneButton() {
        CarSettingActivity activity = open();
        activity.findViewById(R.id.btn_report_log).performClick();
        // With the contact field empty, the report button only shows a one-button prompt (cancel
        // hidden) and starts no upload, so the loading flag stays false.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).getVisibility());
        assertFalse(activity.loadingShowing);
    }

    @Test
    public void logReportMailsTheLogFilesWithTheContactToTheLoopbackServer() throws Exception {
        // Port 0 with dynamicPort lets GreenMail choose a free port, which is passed to the app
        // through the port property below.
        GreenMail server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        server.start();
        try {
            server.setUser("support@mail.example", "support@mail.example", "secret");
            // These properties aim the activity's mail sender at the loopback server without SSL;
            // they must be set before the report click reads them.
            System.setProperty("mycar.smtp.host", "127.0.0.1");
            System.setProperty("mycar.smtp.port", String.valueOf(server.getSmtp().getPort()));
            System.setProperty("mycar.smtp.ssl", "false");
            System.setProperty("mycar.smtp.password", "secret");
            CarSettingActivity activity = open();
            File logDir = new File(activity.getExternalCacheDir(), "log");
            logDir.mkdirs();
            // The file's name is expected as the attachment's file name and its bytes as the
            // attachment's body.
            Files.write(new File(logDir, "2024-05-01").toPath(), "car log line".getBytes());
            ((EditText) activity.findViewById(R.id.edit_connect)).setText(" 13800000000 ");

            activity.findViewById(R.id.btn_report_log).performClick();
            // Loading shows as soon as the button is clicked, while the mail is still being sent.
            assertTrue(activity.loadingShowing);
            assertTrue(server.waitForIncomingEmail(10000, 1));
            long end = System.currentTimeMillis() + 10000;
            // The flag is cleared through the main looper, so the loop idles the looper every 10
            // ms for up to 10 s until the flag drops.
            while (activity.loadingShowing && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertFalse(activity.loadingShowing);

            MimeMessage mail = server.getReceivedMessages()[0];
            assertEquals("support@mail.example", mail.getAllRecipients()[0].toString());
            MimeMultipart parts = (MimeMultipart) mail.getContent();
            // The contact typed with surrounding spaces must appear trimmed in the HTML body.
            assertTrue(parts.getBodyPart(0).getContent().toString().contains("contact: 13800000000<br>"));
            assertEquals("2024-05-01", parts.getBodyPart(1).getFileName());
            assertEquals("car log line", new String(parts.getBodyPart(1).getInputStream().readAllBytes()));
        } finally {
            // Clearing the properties keeps later tests from sending mail to this server after it
            // has stopped.
            for (String key : new String[] {"host", "port", "ssl", "password"}) {
                System.clearProperty("mycar.smtp." + key);
            }
            server.stop();
        }
    }
}
