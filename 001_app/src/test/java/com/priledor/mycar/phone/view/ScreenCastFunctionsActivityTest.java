/*
 * Robolectric tests that drive the screen-cast options screen by clicking its switches and dialog
 * buttons, then check where each choice lands: preference keys, static flags, DeviceUtils video
 * values, started activities and services, and window-manager overlays. The first test walks every
 * option in one activity, so its later steps rely on values that earlier steps stored. The second
 * runs with overlay permission denied. The third checks that a write-settings prompt can be
 * started from a service. setUp resets the shared statics before each test, and clickDialogButton
 * expects the click just before it to have shown a dialog.
 */
package com.priledor.mycar.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;
import com.priledor.base.event.RefreshVideoTransTypeEvent;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.service.ChangeOrientationService;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.capture.NewMsgNotifyFlag;
import app.capture.ShakeListener;
import app.core.util.PrefsHelper;
import app.lan.comm.MainHandlerHolder;
import app.video.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreenCastFunctionsActivityTest {
    /**
     * Robolectric's application for the current test, used for preferences, started intents, the
     * content resolver and the window manager.
     */
    private Application app;

    @Before
    public void setUp() {
        // PrefsHelper keeps its context in a static, so it must point at this test's application
        // before any activity reads or writes a preference.
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.appContext = app;
        // forceLandscape is static and the first test sets it to true, so it is cleared here to
        // stop one test's result leaking into the next.
        ScreenCastFunctionsActivity.forceLandscape = false;
    }

    /**
     * Acts on whatever dialog opened last, so the caller's click must have just shown the expected
     * one; the isShowing check fails the test early when it did not.
     */
    private static void clickDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    @Test
    public void eachOptionIsSavedWhereThePushReadsIt() {
        ShadowSettings.setCanDrawOverlays(true);
        ScreenCastFunctionsActivity activity = Robolectric.buildActivity(ScreenCastFunctionsActivity.class).setup().get();
        // The screen is expected to build exactly eight option rows under ll_setting.
        assertEquals(8, ((LinearLayout) activity.findViewById(R.id.ll_setting)).getChildCount());

        // Transport: the RTC switch asks first; "开启" stores type 2. The bus event refreshes it.
        activity.getRtcView().switchButton.performClick();
        clickDialogButton(R.id.btn_sure);
        assertEquals(2, PrefsHelper.getInt2("KEY_SP_VIDEO_TRANS_TYPE", 0));
        assertTrue(activity.getRtcView().getSwitchStatus());
        // Changing only the stored value and then posting the bus event shows that the switch
        // reads its state back from the preference rather than keeping its own copy.
        PrefsHelper.putInt("KEY_SP_VIDEO_TRANS_TYPE", 0);
        EventBus.getDefault().post(new RefreshVideoTransTypeEvent(false));
        assertFalse(activity.getRtcView().getSwitchStatus());
        // Restores type 2 so the rest of the test runs with the RTC transport on.
        PrefsHelper.putInt("KEY_SP_VIDEO_TRANS_TYPE", 2);

        // Bitrate x resolution picker.
        MyFuncSettingView quality = (MyFuncSettingView) activity.videoQualityView$delegate.getValue();
        quality.rootLayout.performClick();
        // The picker sheet opened by the row click; the third rate entry and the first resolution
        // entry are chosen before confirming.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((WheelView) sheet.findViewById(R.id.video_rate_picker)).getChildAt(2).performClick();
        ((WheelView) sheet.findViewById(R.id.video_resolution_picker)).getChildAt(0).performClick();
        sheet.findViewById(R.id.btn_sure).performClick();
        assertFalse(sheet.isShowing());
        // Rate index 2 and resolution index 0 give the values asserted below, 1,000,000 bit/s at
        // 1600x900, and the row shows them as width x height, two spaces, then the bitrate.
        assertEquals(2, PrefsHelper.getInt2("KEY_DISPLAY_WH_SIZE_INDEX", -1));
        assertEquals(0, PrefsHelper.getInt2("KEY_DISPLAY_VIDEO_RESOLUTION_INDEX", -1));
        assertEquals(1000000, DeviceUtils.getVideoBitrate());
        assertEquals(1600, DeviceUtils.getVideoWidth());
        assertEquals(900, DeviceUtils.getVideoHeight());
        assertEquals("1600x900  1000000", quality.rightText.getText().toString());

        // Keep bright: the dialog's "确认已开启" turns it on; the car-idle timer then opens the keep-alive screen.
        activity.getKeepBrightView().switchButton.performClick();
        // In this dialog the button with the cancel id is the one that enables keep-bright.
        clickDialogButton(R.id.btn_cancel);
        assertTrue(PrefsHelper.getBoolean2("KEY_IS_KEEP_PHONE_ALL_BRIGHT", false));
        ((Runnable) new MainHandlerHolder(app).helper.getValue()).run();
        Intent keepAlive = shadowOf(app).getNextStartedActivity();
        assertEquals(KeepPhoneAliveActivity.class.getName(), keepAlive.getComponent().getClassName());
        KeepPhoneAliveActivity alive = Robolectric.buildActivity(KeepPhoneAliveActivity.class, keepAlive).setup().get();
        // The keep-alive screen holds the display on through its window flag, and one tap on its
        // full-screen view closes it.
        assertTrue((alive.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        alive.findViewById(R.id.view_full_screen).performClick();
        assertTrue(alive.isFinishing());

        // Auto brightness (write-settings granted) and the new-message float (overlay granted).
        activity.getAutoBrightnessView().switchButton.performClick();
        assertTrue(PrefsHelper.getBoolean2("KEY_SP_IS_AUTO_SCREEN_BRIGHT", false));
        activity.getNewMsgView().switchButton.performClick();
        // The new-message flag is read through its object's invoke, which returns a Boolean.
        assertTrue((Boolean) NewMsgNotifyFlag.INSTANCE.invoke());
        ShakeListener.instance.onShakeChanged(true);
        // With auto brightness on, a reported shake writes 0 to the system brightness setting.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        // Forced landscape starts the orientation service; its one overlay goes when it stops.
        activity.getForceLandscapeView().switchButton.performClick();
        assertTrue(ScreenCastFunctionsActivity.forceLandscape);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ChangeOrientationService.class.getName(), start.getComponent().getClassName());
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The number of windows before the service runs, so that the single added overlay can be
        // counted.
        int windows = wm.getViews().size();
        ServiceController<ChangeOrientationService> service = Robolectric.buildService(ChangeOrientationService.class, start).create().startCommand(0, 1);
        // A second start command must not add a second overlay, which the windows + 1 check below
        // confirms.
        service.startCommand(0, 2);
        assertEquals(windows + 1, wm.getViews().size());
        // 0 is the landscape value of screenOrientation, which is how the overlay forces the
        // rotation.
        assertEquals(0, ((WindowManager.LayoutParams) service.get().overlayView.getLayoutParams()).screenOrientation);
        service.destroy();
        assertEquals(windows, wm.getViews().size());
    }

    @Test
    public void withoutOverlayPermissionTheFloatOptionsStayOffAndDecliningKeepsTheScreen() {
        // Overlay permission is denied for this test and the stored new-message option starts as
        // true.
        ShadowSettings.setCanDrawOverlays(false);
        PrefsHelper.saveValue("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", true);
        ScreenCastFunctionsActivity activity = Robolectric.buildActivity(ScreenCastFunctionsActivity.class).setup().get();
        assertFalse(activity.getNewMsgView().getSwitchStatus());
        // Passing true as the default proves the key was written as false, not merely left empty.
        assertFalse(PrefsHelper.getBoolean2("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", true));

        activity.getForceLandscapeView().switchButton.performClick();
        clickDialogButton(R.id.btn_cancel);
        assertFalse(ScreenCastFunctionsActivity.forceLandscape);
        assertFalse(activity.getForceLandscapeView().getSwitchStatus());
        // Declining the prompt leaves the option off, starts no service and keeps the screen open.
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void writeSettingsPromptOpensFromAService() {
        ServiceController<ChangeOrientationService> service = Robolectric.buildService(ChangeOrientationService.class);
        // Passes no view, so the listener works only from the context it was given.
        new app.update.pay.WriteSettingsClickListener(service.get()).onClick(null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.getAction());
        // A service is not an activity, so an activity started from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
