/*
 * Drives the phone's info and settings screens as real Robolectric activities and checks their
 * visible effects. The effects checked are clipboard contents, started intents, shown dialogs and
 * saved preferences. Rows live in an ll_setting list and are clicked by position through clickRow;
 * clip reads back whatever a row copied.
 */
package com.priledor.mycar.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priledor.mycar.R;
import com.priledor.mycar.activity.BaseWebViewActivity;
import com.priledor.mycar.phone.widget.MyOneLineView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.util.PrefsHelper;
import app.dialog.TipsDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void prefs() {
        // PrefsHelper reads and writes through this static context, so it must be set before any
        // screen touches preferences.
        PrefsHelper.appContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Rows are MyOneLineView children of ll_setting and the index is their position; the click
     * goes to rootLayout, the view that carries the row's listener.
     */
    static void clickRow(Activity activity, int index) {
        LinearLayout list = activity.findViewById(R.id.ll_setting);
        ((MyOneLineView) list.getChildAt(index)).rootLayout.performClick();
    }

    /**
     * Returns the text of the first item of the current primary clip.
     */
    static String clip(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aboutCopiesMailAndOpensTheAgreementInTheWebScreen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Row 1 of the about screen copies the contact mail.
        clickRow(about, 1);
        assertEquals("contact@mail.example", clip(about));

        // Row 2 starts the web screen with the title passed as an extra.
        clickRow(about, 2);
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("INTENT_KEY_TITLE"));

        // The captured intent is then used to build the web screen itself, so the title and the
        // loaded URL come from the extras.
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, web).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://policy.example/privacyhost/#/userhost_mycar.html",
                shadowOf(page.webViewWrapper.getWebView()).getLastLoadedUrl());
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void questionShowsItsAnswerInATipsDialog() {
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // Row 3 of the question list opens its answer in a TipsDialog.
        clickRow(question, 3);
        TipsDialog dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString().contains("同一局域网"));
    }

    @Test
    public void notifySwitchSavesItsState() {
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        MyOneLineView push = (MyOneLineView) notify.pushSwitchView.getValue();
        push.switchButton.performClick();
        // The default true is passed so that false can only come from a stored value.
        assertEquals(false, PrefsHelper.getBoolean2("setting_push_btn", true));
        assertEquals(false, push.getSwitchStatus());
    }

    @Test
    public void installApkCopiesTheDownloadLink() {
        InstallApkActivity install = Robolectric.buildActivity(InstallApkActivity.class).setup().get();
        install.findViewById(R.id.btn_cope_link).performClick();
        assertEquals("https://www.pgyer.com/example", clip(install));
    }

    @Test
    public void jumpActivityLaunchesThePackageThenFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's own package is used because it is the one Robolectric can resolve to a launch
        // intent.
        Intent intent = new Intent(context, JumpOtherAppEmptyActivity.class).putExtra("OTHER_APP_PACKAGE_NAME", context.getPackageName());
        JumpOtherAppEmptyActivity jump = Robolectric.buildActivity(JumpOtherAppEmptyActivity.class, intent).setup().get();
        Intent launched = shadowOf(jump).getNextStartedActivity();
        assertEquals(context.getPackageName(), launched.getComponent().getPackageName());
        // The screen finishes after a delay, so the main looper is idled for 500 ms first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(jump.isFinishing());
    }
}
