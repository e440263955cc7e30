/*
 * Walks the remaining settings screens and follows each click into the screen it opens, building
 * those from the captured intents. Started activities are read from the application shadow, so
 * starts from any screen are collected in order and each next() consumes one. AdbManager's enabled
 * state is shared with the screens through its listeners. Each test flips it and sets it back.
 */
package com.priledor.mycar.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priledor.mycar.R;
import com.priledor.mycar.activity.AdbSettingActivity;
import com.priledor.mycar.activity.PhoneMustSettingTeachActivity;
import com.priledor.mycar.crash.CrashLogActivity;
import com.priledor.mycar.widget.WebViewWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.core.util.AdbManager;
import app.core.util.PrefsHelper;
import app.phone.listener.TutorialClickAction;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.appContext = app;
    }

    /**
     * Takes the oldest started activity not yet consumed, from any activity of the app.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The URL last loaded into the screen's WebViewWrapper web view.
     */
    private static String url(Activity activity) {
        WebViewWrapper web = activity.findViewById(R.id.webViewWrapper);
        return shadowOf(web.webView).getLastLoadedUrl();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void crashLogShowsTheSavedMessageAndCloses() {
        // The crash screen shows the message stored under this key.
        PrefsHelper.saveValue("KEY_ERROR_MESSAGE", "java.lang.IllegalStateException: boom");
        CrashLogActivity activity = Robolectric.buildActivity(CrashLogActivity.class).setup().get();
        assertEquals("java.lang.IllegalStateException: boom", text(activity, R.id.tv_log));
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mustSettingOpensTheBrandGuideAndTheAdbSetup() {
        // Only the overlay permission is granted, so only that row reads as on.
        ShadowSettings.setCanDrawOverlays(true);
        MustSettingActivity must = Robolectric.buildActivity(MustSettingActivity.class).setup().get();
        assertEquals("已开启", must.getOverlaySettingView().rightText.getText().toString());
        assertEquals("必须设置", must.getAccessibilitySettingView().rightText.getText().toString());
        assertEquals("必须设置", must.getAdbView().rightText.getText().toString());
        // The ADB row follows AdbManager without reopening the screen; the state is reset to off
        // for the steps below.
        AdbManager.INSTANCE.setAdbEnabled(true);
        assertEquals("已开启", must.getAdbView().rightText.getText().toString());
        AdbManager.INSTANCE.setAdbEnabled(false);

        // Background pop-up row -> the guide of type 0 for the phone's brand ("Xiaomi" -> xiaomi).
        ShadowBuild.setBrand("Xiaomi");
        // The brand guide picks its page from the brand: "Xiaomi" gives the faq/5 page and the 小米
        // label.
        must.popupSettingView.getValue().rootLayout.performClick();
        Intent guide = next();
        assertEquals(PhoneMustSettingTeachActivity.class.getName(), guide.getComponent().getClassName());
        PhoneMustSettingTeachActivity teach = Robolectric.buildActivity(PhoneMustSettingTeachActivity.class, guide).setup().get();
        assertEquals("后台弹出界面权限设置", text(teach, R.id.tv_title));
        assertEquals("手机信号：小米", text(teach, R.id.tv_phone_type));
        assertEquals("https://help.example/faq/5", url(teach));
        // Another brand from the list loads its page; "跳转去设置" opens the app's settings page.
        teach.findViewById(R.id.tv_phone_change).performClick();
        AlertDialog brands = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(brands.getListView()).performItemClick(0);
        assertEquals("https://help.example/faq/4", url(teach));
        assertEquals("手机信号：华为", text(teach, R.id.tv_phone_type));
        // Its jump button opens the app's details settings.
        teach.findViewById(R.id.btn_adb_jump).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());

        // Keep-alive row -> the guide of type 1.
        must.keepAliveSettingView.getValue().rootLayout.performClick();
        // The keep-alive row opens the same guide with type 1.
        assertEquals(1, next().getIntExtra("INTENT_KEY_TYPE", -1));

        // ADB row -> the ADB setup; its rows open the step pages 0..2.
        must.getAdbView().rootLayout.performClick();
        Intent server = next();
        assertEquals(AdbServerSettingActivity.class.getName(), server.getComponent().getClassName());
        AdbServerSettingActivity adb = Robolectric.buildActivity(AdbServerSettingActivity.class, server).setup().get();
        // The ADB setup has three step rows.
        assertEquals(3, ((LinearLayout) adb.findViewById(R.id.ll_setting)).getChildCount());
        AdbManager.INSTANCE.setAdbEnabled(true);
        // With ADB already on, the start button is disabled.
        assertFalse(adb.findViewById(R.id.btn_start).isEnabled());
        AdbManager.INSTANCE.setAdbEnabled(false);
        ((LinearLayout) adb.findViewById(R.id.ll_setting)).getChildAt(1).findViewById(R.id.rl_root).performClick();
        Intent step = next();
        assertEquals(AdbSettingActivity.class.getName(), step.getComponent().getClassName());
        AdbSettingActivity usb = Robolectric.buildActivity(AdbSettingActivity.class, step).setup().get();
        assertEquals("开启USB调试", text(usb, R.id.tv_title));
        assertEquals("https://help.example/faq/2", url(usb));
        usb.findViewById(R.id.btn_adb_jump).performClick();
        // Its jump button opens the developer settings.
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, next().getAction());
        usb.findViewById(R.id.btn_back).performClick();
        assertTrue(usb.isFinishing());

        // The start button leads to the wireless step, whose button copies the page link.
        adb.findViewById(R.id.btn_start).performClick();
        AdbSettingActivity wireless = Robolectric.buildActivity(AdbSettingActivity.class, next()).setup().get();
        // On the wireless step the button copies the page link instead of opening settings.
        assertEquals("复制工具链接去激活", text(wireless, R.id.btn_adb_jump));
        wireless.findViewById(R.id.btn_adb_jump).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://help.example/faq/3", clip.getPrimaryClip().getItemAt(0).getText().toString());
        adb.finish();
        // Finishing the ADB setup leaves the must-setting screen's callback still registered with
        // AdbManager.
        assertTrue(AdbManager.INSTANCE.listeners.contains(must.settingsCallback.getValue()));
        must.findViewById(R.id.btn_back).performClick();
        assertTrue(must.isFinishing());
    }

    @Test
    public void teachShowsItsTutorials() {
        TeachActivity teach = Robolectric.buildActivity(TeachActivity.class).setup().get();
        LinearLayout rows = teach.findViewById(R.id.ll_setting);
        // Three tutorial rows: row 0 shows a dialog, row 2 opens the video tutorial in the web
        // screen.
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.rl_root).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        rows.getChildAt(2).findViewById(R.id.rl_root).performClick();
        Intent video = next();
        assertEquals("com.priledor.mycar.activity.BaseWebViewActivity", video.getComponent().getClassName());
        assertEquals("使用视频教程", video.getStringExtra("INTENT_KEY_TITLE"));
    }

    @Test
    public void castFunctionsSavesItsOptions() {
        CastFunctionsActivity cast = Robolectric.buildActivity(CastFunctionsActivity.class).setup().get();
        // Seven option rows on the cast screen.
        assertEquals(7, ((LinearLayout) cast.findViewById(R.id.ll_setting)).getChildCount());
        // RTC asks first; "开启" stores transport 2.
        cast.getRtcProtocolSetting().switchButton.performClick();
        // Confirming stores 2 as the video transport type and turns the switch on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(2, PrefsHelper.getInt2("KEY_SP_VIDEO_TRANS_TYPE", 0));
        assertTrue(cast.getRtcProtocolSetting().getSwitchStatus());
        // Keep screen on asks for the pop-up permission; its link opens the brand guide.
        cast.getKeepScreenOnSetting().switchButton.performClick();
        // The switch stays off while the pop-up permission is asked for; after cancel the
        // preference still reads true.
        assertFalse(cast.getKeepScreenOnSetting().getSwitchStatus());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(PrefsHelper.getBoolean2("KEY_IS_KEEP_PHONE_ALL_BRIGHT", false));
        // The dialog's tutorial link action opens the brand guide with type 0.
        new TutorialClickAction(cast).onClick(null);
        assertEquals(0, next().getIntExtra("INTENT_KEY_TYPE", -1));
        // The ADB switch keeps the service state and opens the ADB setup.
        cast.getAdbSetting().switchButton.performClick();
        // The ADB switch stays off and the ADB setup opens instead.
        assertFalse(cast.getAdbSetting().getSwitchStatus());
        assertEquals(AdbServerSettingActivity.class.getName(), next().getComponent().getClassName());
        cast.findViewById(R.id.btn_back).performClick();
        assertTrue(cast.isFinishing());
    }
}
