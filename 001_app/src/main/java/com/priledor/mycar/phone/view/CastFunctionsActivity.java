package com.priledor.mycar.phone.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.base.event.RefreshVideoTransTypeEvent;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

import app.cast.base.config.CastConfig;
import app.core.base.dialog.CommonDialog;
import app.core.base.dialog.LinkColorSpan;
import app.core.base.prefs.SpUtils;
import app.core.car.common.AdbManager;
import app.core.car.common.CommonUtils;
import app.core.car.phone.view.AdbStateListener;
import app.core.car.phone.view.AdbSwitchListener;
import app.core.car.phone.view.AutoDimSwitchListener;
import app.core.car.phone.view.BackClickListener;
import app.core.car.phone.view.BaseCastActivity;
import app.core.car.phone.view.CarDesktopSwitchListener;
import app.core.car.phone.view.CommonAppsClickAction;
import app.core.car.phone.view.ForceLandscapeSwitchListener;
import app.core.car.phone.view.KeepScreenOnSwitchListener;
import app.core.car.phone.view.NewMessageSwitchListener;
import app.core.car.phone.view.OpenPermissionClickListener;
import app.core.car.phone.view.PermissionConfirmedClickListener;
import app.core.car.phone.view.RtcProtocolSwitchListener;
import app.core.car.phone.view.SecondScreenSwitchListener;
import app.core.car.phone.view.TutorialClickAction;
import app.core.car.phone.view.VideoQualityClickAction;
import app.core.car.phone.widget.SettingClickListener;
import app.tools.base.permission.PermissionUtils;
import app.ui.res.util.ResUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CastFunctionsActivity extends BaseCastActivity {

    /**
     * Static, so the value is shared by all instances and outlives a single activity. onResume
     * resets it to false when notifications are disabled.
     */
    public static boolean isForceLandscape;

    /**
     * Read and cleared in onResume; when true, the permission dialog is shown on the next resume.
     */
    public boolean needShowPermissionDialog;

    /**
     * Keyed by view id; filled only by findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Setting rows are created lazily on first access.
    public final Lazy keepScreenOnSettingLazy = CommonUtils.createLazy(new KeepScreenOnSettingProvider());

    public final Lazy commonAppsSettingLazy = CommonUtils.createLazy(new CommonAppsSettingProvider());

    public final Lazy rtcProtocolSettingLazy = CommonUtils.createLazy(new RtcProtocolSettingProvider());

    public final Lazy autoDimSettingLazy = CommonUtils.createLazy(new AutoDimSettingProvider());

    public final Lazy carDesktopSettingLazy = CommonUtils.createLazy(new CarDesktopSettingProvider());

    public final Lazy newMessageSettingLazy = CommonUtils.createLazy(new NewMessageSettingProvider());

    public final Lazy forceLandscapeSettingLazy = CommonUtils.createLazy(new ForceLandscapeSettingProvider());

    public final Lazy adbSettingLazy = CommonUtils.createLazy(new AdbSettingProvider());

    public final Lazy secondScreenSettingLazy = CommonUtils.createLazy(new SecondScreenSettingProvider());

    public final Lazy videoQualitySettingLazy = CommonUtils.createLazy(new VideoQualitySettingProvider());

    public final Lazy adbStateListenerLazy = CommonUtils.createLazy(new AdbStateListenerProvider());

    public final class KeepScreenOnSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public KeepScreenOnSettingProvider() {
            // Arity 0 matches Function0; each provider below passes 0 for the same reason.
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            // Same pref key as in onResume and showPermissionDialog; all three must stay
            // identical.
            boolean isKeepPhoneAllBright = SpUtils.getBoolean("KEY_IS_KEEP_PHONE_ALL_BRIGHT", false);
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getActivityContext());
            myFuncSettingView.initView(R.drawable.ic_outline_phonelink_lock_24, "手机不锁屏", "投屏中保持手机常亮不锁屏，建议开启，需先开启后台弹窗权限", "未开启", true);
            myFuncSettingView.initSwitch(isKeepPhoneAllBright, new KeepScreenOnSwitchListener(CastFunctionsActivity.this));
            return myFuncSettingView;
        }
    }

    public final class CommonAppsSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public CommonAppsSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getActivityContext());
            myFuncSettingView.initView(R.drawable.ic_outline_apps_24_black, "常用应用APP设置", "车机桌面常用APP入口设置，方便您快捷打开想用的APP", "", true);
            CommonAppsClickAction listener = new CommonAppsClickAction(CastFunctionsActivity.this);
            myFuncSettingView.itemLayout.setOnClickListener(new SettingClickListener(myFuncSettingView, 178, listener));
            return myFuncSettingView;
        }
    }

    public final class RtcProtocolSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public RtcProtocolSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getActivityContext());
            myFuncSettingView.initView(R.drawable.ic_outline_cast_connected_24, "局域网RTC协议", "RTC协议画面更稳定，但延迟更高画质更低，请您酌情开启", "关闭", true);
            boolean isRtcMode = CastConfig.INSTANCE.isRtcMode();
            RtcProtocolSwitchListener listener = new RtcProtocolSwitchListener(CastFunctionsActivity.this);
            myFuncSettingView.initSwitch(isRtcMode, listener);
            return myFuncSettingView;
        }
    }

    public final class AutoDimSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public AutoDimSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getActivityContext());
            myFuncSettingView.initView(R.drawable.ic_outline_settings_brightness_24, "屏幕亮度自动调低", "投屏中自动调低手机屏幕亮度，有助于节约电量，建议开启", "关闭", true);
            boolean isAutoDimScreenBright = SpUtils.getBoolean("KEY_SP_IS_AUTO_SCREEN_BRIGHT", false);
            AutoDimSwitchListener listener = new AutoDimSwitchListener(CastFunctionsActivity.this);
            myFuncSettingView.initSwitch(isAutoDimScreenBright, listener);
            return myFuncSettingView;
        }
    }

    public final class CarDesktopSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public CarDesktopSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getActivityContext());
            myFuncSettingView.initView(R.drawable.ic_baseline_directions_car_24, "车机主题桌面", "开启后，连接车机成功后自动打开车机主题桌面", "", true);
            // This row always starts switched on; onResume does not refresh it.
            myFuncSettingView.initSwitch(true, new CarDesktopSwitchListener(CastFunctionsActivity.this));
            return myFuncSettingView;
        }
    }

    public final class NewMessageSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public NewMessageSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getActivityContext());
            myFuncSettingView.initView(R.drawable.ic_outline_notifications_24, "新消息通知", "开启后，在车机主题桌面将弹窗展示新的微信、企业微信、钉钉、QQ消息", "", true);
            // Starts switched on; onResume then sets it from the pref, or to off when
            // notifications are disabled.
            myFuncSettingView.initSwitch(true, new NewMessageSwitchListener(CastFunctionsActivity.this));
            return myFuncSettingView;
        }
    }

    public final class ForceLandscapeSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public ForceLandscapeSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getActivityContext());
            myFuncSettingView.initView(R.drawable.ic_outline_screen_lock_landscape_24, "强制手机横屏", "开启后手机屏幕将强制横屏，关闭或者退出APP可恢复", "关闭", true);
            // Reads the static flag, so the row reflects the last value set in this process.
            boolean isForceLandscapeOn = CastFunctionsActivity.isForceLandscape;
            ForceLandscapeSwitchListener listener = new ForceLandscapeSwitchListener(CastFunctionsActivity.this);
            myFuncSettingView.initSwitch(isForceLandscapeOn, listener);
            return myFuncSettingView;
        }
    }

    public final class AdbSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public AdbSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getActivityContext());
            myFuncSettingView.initView(R.drawable.ic_outline_adb_24, "ADB服务", "开启该服务后支持反向控制多指触控、息屏投屏功能", "", true);
            AdbManager manager = AdbManager.INSTANCE;
            // Reads the static field directly; onResume re-reads it so the switch follows changes
            // made while paused.
            boolean isOpenAdb = AdbManager.isAdbServiceOpen;
            myFuncSettingView.initSwitch(isOpenAdb, new AdbSwitchListener(CastFunctionsActivity.this));
            return myFuncSettingView;
        }
    }

    public final class SecondScreenSettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public SecondScreenSettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getActivityContext());
            myFuncSettingView.initView(R.drawable.ic_outline_tab_unselected_24, "副屏投屏", "该功能需先开通ADB服务，将实现车机和手机独立显示画面，但该方式暂不支持横竖屏切换。", "", true);
            // Same key as in onResume; the row defaults to off when the pref is absent.
            boolean isOpenSecondScreen = SpUtils.getBoolean("SP_KEY_SECOND_SCREEN_IS_VALID", false);
            SecondScreenSwitchListener listener = new SecondScreenSwitchListener(CastFunctionsActivity.this);
            myFuncSettingView.initSwitch(isOpenSecondScreen, listener);
            return myFuncSettingView;
        }
    }

    public final class VideoQualitySettingProvider extends Lambda<MyFuncSettingView> implements Function0<MyFuncSettingView> {
        public VideoQualitySettingProvider() {
            super(0);
        }

        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(CastFunctionsActivity.this.getActivityContext());
            // The value text stays empty here and is filled by showScreenInfo.
            myFuncSettingView.initView(R.drawable.ic_outline_video_settings_24, "投屏画面画质", "设置分辨率和码率，改善投屏画质和延迟", "", true);
            VideoQualityClickAction listener = new VideoQualityClickAction(CastFunctionsActivity.this);
            myFuncSettingView.itemLayout.setOnClickListener(new SettingClickListener(myFuncSettingView, 1, listener));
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

    public final MyFuncSettingView getAdbSetting() {
        // Each getter builds its row on first call and returns the same instance afterwards, so
        // onResume updates the views that onCreate added.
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
        int dpi = CastConfig.INSTANCE.getDpi();
        // Formats as width, "x", height, two spaces, then dpi, e.g. 1280, 720 and 240 give
        // "1280x720  240".
        String info = CastConfig.INSTANCE.getVideoWidth() + "x" + CastConfig.INSTANCE.getVideoHeight() + "  " + dpi;
        ((MyFuncSettingView) this.videoQualitySettingLazy.getValue()).valueText.setText(info);
    }

    /**
     * Looks up a view by id and caches it. Only non-null results are cached, so a missing id is
     * searched again on every call.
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
     * Delivered on the main thread because it updates a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RefreshVideoTransTypeEvent refreshVideoTransTypeEvent) {
        // A null event is ignored. Otherwise the RTC switch is re-read from CastConfig rather than
        // taken from the event.
        if (refreshVideoTransTypeEvent != null) {
            boolean z = CastConfig.INSTANCE.isRtcMode();
            getRtcProtocolSetting().setSwitchStatus(z);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cast_function);
        // Registered before the rows exist. onEvent touches the RTC row through
        // getRtcProtocolSetting, which builds the row on demand if needed.
        EventBus.getDefault().register(this);
        ((AppCompatImageView) findCachedView(R.id.btn_back)).setOnClickListener(new BackClickListener(this));
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView((MyFuncSettingView) this.commonAppsSettingLazy.getValue());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView(getAdbSetting());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView(getKeepScreenOnSetting());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView(getAutoDimSetting());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView(getForceLandscapeSetting());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView(getRtcProtocolSetting());
        ((LinearLayout) findCachedView(R.id.ll_setting)).addView((MyFuncSettingView) this.videoQualitySettingLazy.getValue());
        // Runs after the video quality row is added, so the text lands on the row that is shown.
        showScreenInfo();
        AdbManager.INSTANCE.addListener((AdbStateListener) this.adbStateListenerLazy.getValue());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the same instance that onCreate registered. The lazy returns one cached object,
        // which keeps add and remove paired.
        AdbManager.INSTANCE.removeListener((AdbStateListener) this.adbStateListenerLazy.getValue());
    }

    @Override
    public void onResume() {
        super.onResume();
        getRtcProtocolSetting().setSwitchStatus(CastConfig.INSTANCE.isRtcMode());
        getForceLandscapeSetting().setSwitchStatus(isForceLandscape);
        // Show the permission dialog again when the flag has been set
        if (this.needShowPermissionDialog) {
            // The flag is cleared before the dialog opens, so each request shows the dialog on
            // only one resume.
            this.needShowPermissionDialog = false;
            showPermissionDialog(true);
        }
        boolean isOpenNotify = PermissionUtils.isNotificationEnabled(getActivityContext());
        // These pref keys must match the ones read by the row providers, or the initial state and
        // the resumed state will disagree.
        getKeepScreenOnSetting().setSwitchStatus(SpUtils.getBoolean("KEY_IS_KEEP_PHONE_ALL_BRIGHT", false));
        getAutoDimSetting().setSwitchStatus(SpUtils.getBoolean("KEY_SP_IS_AUTO_SCREEN_BRIGHT", false));
        MyFuncSettingView newMessageSetting = getNewMessageSetting();
        // Without notification permission, new-message notify is switched off and false is
        // persisted. It therefore stays off until permission exists and the user turns it on
        // again.
        if (isOpenNotify) {
            newMessageSetting.setSwitchStatus(SpUtils.getBoolean("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", false));
        } else {
            newMessageSetting.setSwitchStatus(false);
            SpUtils.put("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", Boolean.FALSE);
        }
        // Without notification permission, force landscape is turned off both on the row and in
        // the static flag. This overrides the value set from isForceLandscape earlier in this
        // method.
        if (isOpenNotify) {
            getForceLandscapeSetting().setSwitchStatus(isForceLandscape);
        } else {
            getForceLandscapeSetting().setSwitchStatus(false);
            isForceLandscape = false;
        }
        getSecondScreenSetting().setSwitchStatus(SpUtils.getBoolean("SP_KEY_SECOND_SCREEN_IS_VALID", false));
        MyFuncSettingView adbSetting = getAdbSetting();
        AdbManager manager = AdbManager.INSTANCE;
        adbSetting.setSwitchStatus(AdbManager.isAdbServiceOpen);
    }

    /**
     * When z is false, the keep-screen-on switch decides the outcome. If it is off, false is
     * persisted and no dialog is shown. If it is on, the switch is turned off and the dialog
     * follows. When z is true, the dialog is shown without touching the switch.
     */
    public final void showPermissionDialog(boolean z) {
        if (!z) {
            if (!getKeepScreenOnSetting().getSwitchStatus()) {
                SpUtils.put("KEY_IS_KEEP_PHONE_ALL_BRIGHT", Boolean.FALSE);
                getKeepScreenOnSetting().setSwitchStatus(false);
                return;
            }
            getKeepScreenOnSetting().setSwitchStatus(false);
        }
        String string = "该功能需开启后台弹出界面权限，点击" + "《查看教程》" + "\n\n提示：\n1、只有车机控制手机时才会触发保持屏幕常亮，自己手动控制手机时不会触发；\n2、视频播放中会导致暂停中断，建议可先关闭该设置。";
        SpannableString spannableText = new SpannableString(string);
        // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The end offset adds 6 because "《查看教程》" is six
        // chars long. Both indexOf calls always find the marker, since the string above is built
        // with it.
        spannableText.setSpan(new LinkColorSpan(ResUtils.getColor(R.color.span_color_selector), new TutorialClickAction(this)), StringsKt.indexOf(string, "《查看教程》", 0, false), StringsKt.indexOf(string, "《查看教程》", 0, false) + 6, 17);
        // Shrinks everything from the first newline to the end to 12dp. The first "\n" directly
        // follows the tutorial link, so the link keeps the normal size.
        spannableText.setSpan(new AbsoluteSizeSpan(CastConfig.INSTANCE.dpToPx(12.0f)), StringsKt.indexOf(string, "\n", 0, false), spannableText.length(), 17);
        CommonDialog dialog = new CommonDialog(getActivityContext());
        int i = getActivityContext().getResources().getDisplayMetrics().widthPixels;
        double d2 = (double) i;
        // The dialog is 70% of the screen width, e.g. a 1080 px wide screen gives a 756 px dialog.
        dialog.setDialogWidth((int) (d2 * 0.7d));
        dialog.setConfirmText("前往开启");
        dialog.setCancelText("确认已开启");
        dialog.applyStyle();
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(spannableText);
        ((TextView) dialog.findViewById(R.id.tv_message)).setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setOnConfirmClickListener(new OpenPermissionClickListener(this));
        dialog.setOnCancelClickListener(new PermissionConfirmedClickListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
