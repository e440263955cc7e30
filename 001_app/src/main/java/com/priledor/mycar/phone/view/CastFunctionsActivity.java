/*
 * Builds a screen of cast-related setting rows and keeps each row's switch in step with stored
 * preferences, device video settings, a static landscape flag and the ADB manager's state. Each
 * row is a MyFuncSettingView made once by its own provider class behind a Kotlin Lazy, so every
 * getter hands back the same view instance. onCreate adds seven of these rows to the settings
 * container and registers for events and ADB state changes; onDestroy undoes both registrations.
 * onResume refreshes every switch the user may have changed elsewhere. showPermissionDialog
 * explains the background pop-up permission the keep-screen-on row needs, with a tappable tutorial
 * link.
 */
package com.priledor.mycar.phone.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.base.event.RefreshVideoTransTypeEvent;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

import androidx.core.app.NotificationManagerCompat;

import app.core.util.AdbManager;
import app.core.util.PrefsHelper;
import app.dialog.ColoredLinkSpan;
import app.dialog.ConfirmDialog;
import app.phone.listener.AdbStateListener;
import app.phone.listener.AdbSwitchListener;
import app.phone.listener.AutoDimSwitchListener;
import app.phone.listener.BackClickListener;
import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.CarDesktopSwitchListener;
import app.phone.listener.CommonAppsClickAction;
import app.phone.listener.ForceLandscapeSwitchListener;
import app.phone.listener.KeepScreenOnSwitchListener;
import app.phone.listener.NewMessageSwitchListener;
import app.phone.listener.OpenPermissionClickListener;
import app.phone.listener.PermissionConfirmedClickListener;
import app.phone.listener.RtcProtocolSwitchListener;
import app.phone.listener.SecondScreenSwitchListener;
import app.phone.listener.TutorialClickAction;
import app.phone.listener.VideoQualityClickAction;
import app.video.device.DeviceUtils;
import settings.ui.FuncSettingClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CastFunctionsActivity extends BaseLoadingActivity {

    /**
     * Static, so the value outlives this activity and is shared by every instance in the process.
     * The force-landscape row reads it when built and again on each resume, and onResume clears it
     * when notifications are disabled.
     */
    public static boolean isForceLandscape;

    /**
     * When true, the next onResume clears it and shows the permission dialog once, passing true so
     * the keep-screen-on switch is left untouched.
     */
    public boolean needShowPermissionDialog;

    /**
     * Keyed by view id and filled by findCachedView; only non-null lookups are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Setting rows are created lazily on first access.
    public final Lazy keepScreenOnSettingLazy = LazyKt.lazy(new KeepScreenOnSettingProvider());

    /**
     * Clicks on this row go through FuncSettingClickListener with the value 178, unlike the video
     * quality row, which uses 1.
     */
    public final Lazy commonAppsSettingLazy = LazyKt.lazy(new CommonAppsSettingProvider());

    public final Lazy rtcProtocolSettingLazy = LazyKt.lazy(new RtcProtocolSettingProvider());

    public final Lazy autoDimSettingLazy = LazyKt.lazy(new AutoDimSettingProvider());

    public final Lazy carDesktopSettingLazy = LazyKt.lazy(new CarDesktopSettingProvider());

    public final Lazy newMessageSettingLazy = LazyKt.lazy(new NewMessageSettingProvider());

    public final Lazy forceLandscapeSettingLazy = LazyKt.lazy(new ForceLandscapeSettingProvider());

    public final Lazy adbSettingLazy = LazyKt.lazy(new AdbSettingProvider());

    public final Lazy secondScreenSettingLazy = LazyKt.lazy(new SecondScreenSettingProvider());

    public final Lazy videoQualitySettingLazy = LazyKt.lazy(new VideoQualitySettingProvider());

    /**
     * Lazy, so onCreate and onDestroy get the same listener object, and removeListener can detach
     * exactly the one that was added.
     */
    public final Lazy adbStateListenerLazy = LazyKt.lazy(new AdbStateListenerProvider());

    public final class KeepScreenOnSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public KeepScreenOnSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            // The initial switch state comes from a stored preference that defaults to false;
            // onResume re-reads the same key later.
            boolean isKeepPhoneAllBright = PrefsHelper.getBoolean2("KEY_IS_KEEP_PHONE_ALL_BRIGHT", false);
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getContext());
            myFuncSettingView.setupItem(R.drawable.ic_outline_phonelink_lock_24, "手机不锁屏", "投屏中保持手机常亮不锁屏，建议开启，需先开启后台弹窗权限", "未开启", true);
            myFuncSettingView.showSwitch(isKeepPhoneAllBright, new KeepScreenOnSwitchListener(CastFunctionsActivity.this));
            return myFuncSettingView;
        }
    }

    public final class CommonAppsSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public CommonAppsSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getContext());
            myFuncSettingView.setupItem(R.drawable.ic_outline_apps_24_black, "常用应用APP设置", "车机桌面常用APP入口设置，方便您快捷打开想用的APP", "", true);
            CommonAppsClickAction listener = new CommonAppsClickAction(CastFunctionsActivity.this);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 178, listener));
            return myFuncSettingView;
        }
    }

    public final class RtcProtocolSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public RtcProtocolSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getContext());
            myFuncSettingView.setupItem(R.drawable.ic_outline_cast_connected_24, "局域网RTC协议", "RTC协议画面更稳定，但延迟更高画质更低，请您酌情开启", "关闭", true);
            // The switch starts from the device's current transfer type rather than from a
            // preference, so it mirrors whatever DeviceUtils reports.
            boolean isRtcMode = DeviceUtils.isHardwareTransType();
            RtcProtocolSwitchListener listener = new RtcProtocolSwitchListener(CastFunctionsActivity.this);
            myFuncSettingView.showSwitch(isRtcMode, listener);
            return myFuncSettingView;
        }
    }

    public final class AutoDimSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public AutoDimSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getContext());
            myFuncSettingView.setupItem(R.drawable.ic_outline_settings_brightness_24, "屏幕亮度自动调低", "投屏中自动调低手机屏幕亮度，有助于节约电量，建议开启", "关闭", true);
            boolean isAutoDimScreenBright = PrefsHelper.getBoolean2("KEY_SP_IS_AUTO_SCREEN_BRIGHT", false);
            AutoDimSwitchListener listener = new AutoDimSwitchListener(CastFunctionsActivity.this);
            myFuncSettingView.showSwitch(isAutoDimScreenBright, listener);
            return myFuncSettingView;
        }
    }

    public final class CarDesktopSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public CarDesktopSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getContext());
            myFuncSettingView.setupItem(R.drawable.ic_baseline_directions_car_24, "车机主题桌面", "开启后，连接车机成功后自动打开车机主题桌面", "", true);
            // Built with the switch already on, whatever the stored state.
            myFuncSettingView.showSwitch(true, new CarDesktopSwitchListener(CastFunctionsActivity.this));
            return myFuncSettingView;
        }
    }

    public final class NewMessageSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public NewMessageSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getContext());
            myFuncSettingView.setupItem(R.drawable.ic_outline_notifications_24, "新消息通知", "开启后，在车机主题桌面将弹窗展示新的微信、企业微信、钉钉、QQ消息", "", true);
            // Built with the switch on, but onResume overwrites it with the stored preference, or
            // with false when notifications are off.
            myFuncSettingView.showSwitch(true, new NewMessageSwitchListener(CastFunctionsActivity.this));
            return myFuncSettingView;
        }
    }

    public final class ForceLandscapeSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public ForceLandscapeSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getContext());
            myFuncSettingView.setupItem(R.drawable.ic_outline_screen_lock_landscape_24, "强制手机横屏", "开启后手机屏幕将强制横屏，关闭或者退出APP可恢复", "关闭", true);
            // Reads the shared static flag, so a row built after another instance set it starts in
            // that state.
            boolean isForceLandscapeOn = CastFunctionsActivity.isForceLandscape;
            ForceLandscapeSwitchListener listener = new ForceLandscapeSwitchListener(CastFunctionsActivity.this);
            myFuncSettingView.showSwitch(isForceLandscapeOn, listener);
            return myFuncSettingView;
        }
    }

    public final class AdbSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public AdbSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getContext());
            myFuncSettingView.setupItem(R.drawable.ic_outline_adb_24, "ADB服务", "开启该服务后支持反向控制多指触控、息屏投屏功能", "", true);
            AdbManager manager = AdbManager.INSTANCE;
            // Takes the enabled state from AdbManager's static field; onResume reads the same
            // field again.
            boolean isOpenAdb = AdbManager.adbEnabled;
            myFuncSettingView.showSwitch(isOpenAdb, new AdbSwitchListener(CastFunctionsActivity.this));
            return myFuncSettingView;
        }
    }

    public final class SecondScreenSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public SecondScreenSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getContext());
            myFuncSettingView.setupItem(R.drawable.ic_outline_tab_unselected_24, "副屏投屏", "该功能需先开通ADB服务，将实现车机和手机独立显示画面，但该方式暂不支持横竖屏切换。", "", true);
            // Starts from a stored preference defaulting to false; onResume re-reads the same key.
            boolean isOpenSecondScreen = PrefsHelper.getBoolean2("SP_KEY_SECOND_SCREEN_IS_VALID", false);
            SecondScreenSwitchListener listener = new SecondScreenSwitchListener(CastFunctionsActivity.this);
            myFuncSettingView.showSwitch(isOpenSecondScreen, listener);
            return myFuncSettingView;
        }
    }

    public final class VideoQualitySettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public VideoQualitySettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getContext());
            myFuncSettingView.setupItem(R.drawable.ic_outline_video_settings_24, "投屏画面画质", "设置分辨率和码率，改善投屏画质和延迟", "", true);
            VideoQualityClickAction listener = new VideoQualityClickAction(CastFunctionsActivity.this);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, listener));
            return myFuncSettingView;
        }
    }

    public final class AdbStateListenerProvider extends Lambda<AdbStateListener> implements Function0<AdbStateListener> {
        public AdbStateListenerProvider() {
            super(0);
        }

        @Override
        public AdbStateListener invoke() {
            return new AdbStateListener(CastFunctionsActivity.this);
        }
    }

    /**
     * Each getter returns the single cached row, so switch updates made later in onResume act on
     * the views already placed in the layout.
     */
    public final MyFuncSettingView getAdbSetting() {
        return (MyFuncSettingView) this.adbSettingLazy.getValue();
    }

    public final MyFuncSettingView getKeepScreenOnSetting() {
        return (MyFuncSettingView) this.keepScreenOnSettingLazy.getValue();
    }

    public final MyFuncSettingView getNewMessageSetting() {
        return (MyFuncSettingView) this.newMessageSettingLazy.getValue();
    }

    public final MyFuncSettingView getAutoDimSetting() {
        return (MyFuncSettingView) this.autoDimSettingLazy.getValue();
    }

    public final MyFuncSettingView getForceLandscapeSetting() {
        return (MyFuncSettingView) this.forceLandscapeSettingLazy.getValue();
    }

    public final MyFuncSettingView getSecondScreenSetting() {
        return (MyFuncSettingView) this.secondScreenSettingLazy.getValue();
    }

    public final MyFuncSettingView getRtcProtocolSetting() {
        return (MyFuncSettingView) this.rtcProtocolSettingLazy.getValue();
    }

    public final void showScreenInfo() {
        // Reads width, height and bitrate from DeviceUtils on every call, so calling it again
        // after the quality settings change refreshes the row's right-hand text.
        int bitrate = DeviceUtils.getVideoBitrate();
        // Formats as width, "x", height, two spaces, then bitrate, e.g. 1280, 720 and 240 give
        // "1280x720  240".
        String info = DeviceUtils.getVideoWidth() + "x" + DeviceUtils.getVideoHeight() + "  " + bitrate;
        ((MyFuncSettingView) this.videoQualitySettingLazy.getValue()).rightText.setText(info);
    }

    /**
     * Returns the cached view for an id, or looks it up through the activity's delegate and stores
     * it. A lookup that finds nothing returns null and is not cached, so a missing id is looked up
     * again on every call, and the casts in onCreate would then fail.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View findViewById = map.get(Integer.valueOf(i));
        if (findViewById == null) {
            View findViewById2 = getDelegate().findViewById(i);
            if (findViewById2 == null) return null;
            map.put(Integer.valueOf(i), findViewById2);
            return findViewById2;
        }
        return findViewById;
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, which this handler needs because
     * it changes a switch view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RefreshVideoTransTypeEvent refreshVideoTransTypeEvent) {
        // A null event is ignored. Otherwise the RTC switch is re-read from DeviceUtils rather than
        // taken from the event.
        if (refreshVideoTransTypeEvent != null) {
            boolean z = DeviceUtils.isHardwareTransType();
            getRtcProtocolSetting().setSwitchStatus(z);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The content view must be set before any findCachedView call, or the container and back
        // button lookups return null.
        super.onCreate(bundle);
        setContentView(R.layout.activity_cast_function);
        // Registering here pairs with the unregister in onDestroy; after that,
        // RefreshVideoTransTypeEvent posts reach onEvent.
        EventBus.getDefault().register(this);
        ((AppCompatImageView) findCachedView(R.id.btn_back)).setOnClickListener(new BackClickListener(this));
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView((MyFuncSettingView) this.commonAppsSettingLazy.getValue());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView(getAdbSetting());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView(getKeepScreenOnSetting());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView(getAutoDimSetting());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView(getForceLandscapeSetting());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView(getRtcProtocolSetting());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView((MyFuncSettingView) this.videoQualitySettingLazy.getValue());
        // Runs after the video quality row is added, and fills its right-hand text from the
        // current device settings.
        showScreenInfo();
        // The same lazy listener instance is removed again in onDestroy.
        AdbManager.INSTANCE.addListener((AdbStateListener) this.adbStateListenerLazy.getValue());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Uses the same lazy instance that onCreate added; if onCreate never ran, this first
        // access would build a fresh listener that was never registered.
        AdbManager.INSTANCE.removeListener((AdbStateListener) this.adbStateListenerLazy.getValue());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switches are re-read on every resume because the user may have changed them in other
        // screens or system settings while this one was paused.
        getRtcProtocolSetting().setSwitchStatus(DeviceUtils.isHardwareTransType());
        getForceLandscapeSetting().setSwitchStatus(isForceLandscape);
        // Show the permission dialog again when the flag has been set
        if (this.needShowPermissionDialog) {
            // Cleared before the dialog is shown so it appears only once for each time the flag is
            // set.
            this.needShowPermissionDialog = false;
            showPermissionDialog(true);
        }
        // Whether the app may post notifications controls both the new-message row and the
        // force-landscape row below.
        boolean isOpenNotify = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        getKeepScreenOnSetting().setSwitchStatus(PrefsHelper.getBoolean2("KEY_IS_KEEP_PHONE_ALL_BRIGHT", false));
        getAutoDimSetting().setSwitchStatus(PrefsHelper.getBoolean2("KEY_SP_IS_AUTO_SCREEN_BRIGHT", false));
        MyFuncSettingView newMessageSetting = getNewMessageSetting();
        if (isOpenNotify) {
            // With notifications allowed, the stored preference decides, defaulting to false.
            newMessageSetting.setSwitchStatus(PrefsHelper.getBoolean2("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", false));
        } else {
            newMessageSetting.setSwitchStatus(false);
            // With notifications blocked, the switch is forced off and the stored preference is
            // saved as false so other readers see the same state.
            PrefsHelper.saveValue("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", Boolean.FALSE);
        }
        // This branch decides the final force-landscape state, replacing the value set a few lines
        // above. For example, with notifications off, the switch ends off and the static flag
        // becomes false even if it was true.
        if (isOpenNotify) {
            getForceLandscapeSetting().setSwitchStatus(isForceLandscape);
        } else {
            getForceLandscapeSetting().setSwitchStatus(false);
            isForceLandscape = false;
        }
        getSecondScreenSetting().setSwitchStatus(PrefsHelper.getBoolean2("SP_KEY_SECOND_SCREEN_IS_VALID", false));
        MyFuncSettingView adbSetting = getAdbSetting();
        AdbManager manager = AdbManager.INSTANCE;
        // ADB state is taken from AdbManager's static field, so changes made while paused show up
        // here.
        adbSetting.setSwitchStatus(AdbManager.adbEnabled);
    }

    /**
     * With z false, used when the user toggles the keep-screen-on switch: if the switch reads off,
     * the preference is saved as false and the method returns without a dialog. If it reads on,
     * the switch is turned off and the dialog is shown. With z true, from onResume, the dialog is
     * shown directly and the switch is left alone.
     */
    public final void showPermissionDialog(boolean z) {
        if (!z) {
            if (!getKeepScreenOnSetting().getSwitchStatus()) {
                PrefsHelper.saveValue("KEY_IS_KEEP_PHONE_ALL_BRIGHT", Boolean.FALSE);
                getKeepScreenOnSetting().setSwitchStatus(false);
                return;
            }
            getKeepScreenOnSetting().setSwitchStatus(false);
        }
        String string = "该功能需开启后台弹出界面权限，点击" + "《查看教程》" + "\n\n提示：\n1、只有车机控制手机时才会触发保持屏幕常亮，自己手动控制手机时不会触发；\n2、视频播放中会导致暂停中断，建议可先关闭该设置。";
        SpannableString spannableText = new SpannableString(string);
        // The link span covers exactly the bracketed tutorial marker. Its start is the marker's
        // first index, and the end adds 6, the marker's length in chars including both brackets.
        // SPAN_INCLUSIVE_EXCLUSIVE leaves the character after it unlinked. Both indexOf calls
        // search the same string and give the same value.
        spannableText.setSpan(new ColoredLinkSpan(DeviceUtils.getColor(R.color.span_color_selector), new TutorialClickAction(this)), StringsKt.indexOf(string, "《查看教程》", 0, false), StringsKt.indexOf(string, "《查看教程》", 0, false) + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Everything from the first newline to the end, the two tip lines, is drawn at 12 dp
        // converted to pixels, smaller than the opening sentence.
        spannableText.setSpan(new AbsoluteSizeSpan(DeviceUtils.dpToPx(12.0f)), StringsKt.indexOf(string, "\n", 0, false), spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        int i = getContext().getResources().getDisplayMetrics().widthPixels;
        double d2 = (double) i;
        // The dialog is 70% of the screen width, rounded down. For example, a 1080 px wide display
        // gives 1080 × 0.7 = 756 px.
        dialog.setDialogWidth((int) (d2 * 0.7d));
        dialog.setSureText("前往开启");
        dialog.setCancelText("确认已开启");
        dialog.alignMessageLeft();
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(spannableText);
        ((TextView) dialog.findViewById(R.id.tv_message)).setMovementMethod(LinkMovementMethod.getInstance());
        // The confirm button opens the permission through OpenPermissionClickListener, and the
        // cancel button is the user saying it is already granted. Both listeners get this
        // activity.
        dialog.setSureListener(new OpenPermissionClickListener(this));
        dialog.setCancelListener(new PermissionConfirmedClickListener(this));
        // A tap outside dismisses the dialog without either button's listener running.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
