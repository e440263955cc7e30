/*
 * Shows the screen-cast feature settings page: a back button and eight MyFuncSettingView rows,
 * each built lazily by its own factory and added to ll_setting in onCreate in a fixed order. On
 * every onResume the switch states are reloaded from stored preferences, from DeviceUtils and from
 * the static forceLandscape flag, and two of them are forced off when the permission check fails.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy, so a
 * RefreshVideoTransTypeEvent updates the RTC switch only during that span. The keep-bright row can
 * lead into a confirmation dialog whose link and buttons go to listeners that hold this activity.
 */
package com.priledor.mycar.phone.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.base.util.log.LogUtils;
import app.core.util.PrefsHelper;
import app.dialog.ColoredLinkSpan;
import app.dialog.ConfirmDialog;
import app.phone.listener.AutoBrightnessListener;
import app.phone.listener.BackgroundPopupWebListener;
import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.CarHomeThemeClickListener;
import app.phone.listener.FinishClickListener;
import app.phone.listener.KeepBrightClick;
import app.phone.listener.NormalAppSettingListener;
import app.phone.listener.OrientationSwitchListener;
import app.phone.listener.RtcProtocolClickListener;
import app.phone.listener.ScreenCastDisableClickListener;
import app.phone.listener.ScreenCastOverlayListener;
import app.phone.listener.ScreenCastStopClickListener;
import app.phone.listener.VideoRateDialogListener;
import app.video.device.DeviceUtils;
import settings.ui.FuncSettingClickListener;

import com.priledor.base.event.RefreshVideoTransTypeEvent;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public final class ScreenCastFunctionsActivity extends BaseLoadingActivity {
    /**
     * Each delegate wraps a factory that builds its row on the first getValue call and hands back
     * that same row on later calls; the getters below only unwrap and cast it.
     */
    public final kotlin.Lazy carHomeThemeView$delegate;
    public final kotlin.Lazy keepBrightView$delegate;
    public final kotlin.Lazy newMsgView$delegate;
    public final kotlin.Lazy autoBrightnessView$delegate;
    public final kotlin.Lazy forceLandscapeView$delegate;
    public final kotlin.Lazy rtcView$delegate;
    public final kotlin.Lazy videoQualityView$delegate;
    public final kotlin.Lazy commonAppsView$delegate;
    /**
     * When true, the next onResume sets it back to false and opens the keep-bright dialog once.
     */
    public boolean pendingKeepBrightDialog;
    /**
     * Static, so the landscape choice is shared by every instance of this activity and lasts
     * beyond one instance; onResume clears it when the permission check fails.
     */
    public static boolean forceLandscape;
    /**
     * Id-to-view map used by findViewCached; only views that were found are stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Only the factories are wrapped here. No row is created until a getter or getValue runs,
     * which first happens in onCreate after setContentView, so each factory's getContext call
     * happens once the activity is being created.
     */
    public ScreenCastFunctionsActivity() {
        this.keepBrightView$delegate = LazyKt.lazy(new KeepBrightViewFactory(this));
        this.carHomeThemeView$delegate = LazyKt.lazy(new CarHomeThemeViewFactory(this));
        this.newMsgView$delegate = LazyKt.lazy(new NewMsgViewFactory(this));
        this.autoBrightnessView$delegate = LazyKt.lazy(new AutoBrightnessViewFactory(this));
        this.forceLandscapeView$delegate = LazyKt.lazy(new ForceLandscapeViewFactory(this));
        this.rtcView$delegate = LazyKt.lazy(new RtcViewFactory(this));
        this.videoQualityView$delegate = LazyKt.lazy(new VideoQualityViewFactory(this));
        this.commonAppsView$delegate = LazyKt.lazy(new CommonAppsViewFactory(this));
    }

    public final MyFuncSettingView getCarHomeThemeView() {
        return (MyFuncSettingView) carHomeThemeView$delegate.getValue();
    }

    public final MyFuncSettingView getKeepBrightView() {
        return (MyFuncSettingView) keepBrightView$delegate.getValue();
    }

    public final MyFuncSettingView getNewMsgView() {
        return (MyFuncSettingView) newMsgView$delegate.getValue();
    }

    public final MyFuncSettingView getAutoBrightnessView() {
        return (MyFuncSettingView) autoBrightnessView$delegate.getValue();
    }

    public final MyFuncSettingView getForceLandscapeView() {
        return (MyFuncSettingView) forceLandscapeView$delegate.getValue();
    }

    public final MyFuncSettingView getRtcView() {
        return (MyFuncSettingView) rtcView$delegate.getValue();
    }

    /**
     * Width, height and bit rate are read fresh from DeviceUtils on each call, so calling it again
     * shows the current values.
     */
    public final void updateScreenInfo() {
        // The right text reads "width x height", two spaces, then the bit rate. For example,
        // 1280, 720 and 1000000 give "1280x720  1000000".
        int max = DeviceUtils.getVideoBitrate();
        String str2 = DeviceUtils.getVideoWidth() + "x" + DeviceUtils.getVideoHeight() + "  " + max;
        ((MyFuncSettingView) videoQualityView$delegate.getValue()).rightText.setText(str2);
    }

    // Explains the background popup permission the keep-bright feature needs; when called with false
    // while the switch is off, it only clears the stored setting.
    public final void showKeepBrightDialog(boolean z) {
        // When z is false: if the switch is already off, the stored setting is written false and
        // no dialog opens; if it is on, it is turned off and the dialog still opens. When z is
        // true, the dialog opens directly.
        if (!z) {
            if (!getKeepBrightView().getSwitchStatus()) {
                PrefsHelper.saveValue("KEY_IS_KEEP_PHONE_ALL_BRIGHT", Boolean.FALSE);
                getKeepBrightView().setSwitchStatus(false);
                return;
            }
            getKeepBrightView().setSwitchStatus(false);
        }
        // The first sentence holds the link text, and everything after the first newline is the
        // list of tips.
        StringBuilder sb = new StringBuilder();
        sb.append("该功能需开启后台弹窗权限，点击");
        sb.append("《查看教程》");
        sb.append("\n\n提示：\n");
        sb.append("1、只有车机控制手机时才会触发保持屏幕常亮，自己手动控制手机时不会触发；");
        sb.append("\n");
        sb.append("2、视频播放中会导致暂停中断，建议可先关闭该设置。");
        String message = sb.toString();
        SpannableString spannableString = new SpannableString(message);
        // The link covers the six characters of 《查看教程》. That marker starts at index 15 of this
        // message, so the span runs from 15 to 21, and a tap on it goes to
        // BackgroundPopupWebListener.
        spannableString.setSpan(new ColoredLinkSpan(ContextCompat.getColor(LogUtils.getContext(), com.priledor.mycar.R.color.span_color_selector), new BackgroundPopupWebListener(this)), StringsKt.indexOf(message, "《查看教程》", 0, false), StringsKt.indexOf(message, "《查看教程》", 0, false) + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The first newline sits at index 21, right after the link, so the tips from there to the
        // end are drawn at 12 dp while the first sentence keeps the default size.
        spannableString.setSpan(new AbsoluteSizeSpan(DeviceUtils.dpToPx(12.0f)), StringsKt.indexOf(message, "\n", 0, false), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        // The dialog is 70% of the screen width, cut down to an int; for example, 1080 px gives
        // 756.
        double n = getContext().getResources().getDisplayMetrics().widthPixels;
        confirmDialog.setDialogWidth((int) (n * 0.7d));
        confirmDialog.setSureText("前往开启");
        confirmDialog.setCancelText("确认已开启");
        confirmDialog.alignMessageLeft();
        confirmDialog.setMessageText(spannableString, true);
        // The sure button goes to ScreenCastStopClickListener and the cancel button goes to
        // KeepBrightClick; both hold this activity.
        confirmDialog.setSureListener(new ScreenCastStopClickListener(this));
        confirmDialog.setCancelListener(new KeepBrightClick(this));
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.priledor.mycar.R.layout.activity_screen_cast_function);
        // Paired with the unregister in onDestroy; the @Subscribe method onEvent below is what
        // EventBus delivers to.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        ((AppCompatImageView) findViewCached(com.priledor.mycar.R.id.btn_back)).setOnClickListener(new FinishClickListener(this));
        ((LinearLayout) findViewCached(com.priledor.mycar.R.id.ll_setting)).addView(getKeepBrightView());
        ((LinearLayout) findViewCached(com.priledor.mycar.R.id.ll_setting)).addView(getRtcView());
        ((LinearLayout) findViewCached(com.priledor.mycar.R.id.ll_setting)).addView(getAutoBrightnessView());
        ((LinearLayout) findViewCached(com.priledor.mycar.R.id.ll_setting)).addView(getForceLandscapeView());
        ((LinearLayout) findViewCached(com.priledor.mycar.R.id.ll_setting)).addView(getCarHomeThemeView());
        ((LinearLayout) findViewCached(com.priledor.mycar.R.id.ll_setting)).addView(getNewMsgView());
        ((LinearLayout) findViewCached(com.priledor.mycar.R.id.ll_setting)).addView((MyFuncSettingView) commonAppsView$delegate.getValue());
        ((LinearLayout) findViewCached(com.priledor.mycar.R.id.ll_setting)).addView((MyFuncSettingView) videoQualityView$delegate.getValue());
        // Runs after the video quality row was created by the line above, and fills in its right
        // text.
        updateScreenInfo();
    }

    // Finds a view by id once and keeps it for later lookups.
    public View findViewCached(int i2) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i2);
        if (view == null) {
            View w = getDelegate().findViewById(i2);
            // A missing id returns null without being stored, so a later call looks it up again.
            if (w == null) {
                return null;
            }
            map.put(Integer.valueOf(i2), w);
            return w;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, posted events no longer reach this activity or its rows.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, where the switch can be changed; a null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RefreshVideoTransTypeEvent refreshVideoTransTypeEvent) {
        if (refreshVideoTransTypeEvent != null) {
            getRtcView().setSwitchStatus(DeviceUtils.isHardwareTransType());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switches are reloaded on each resume, so changes made while the activity was in the
        // background show up here.
        getRtcView().setSwitchStatus(DeviceUtils.isHardwareTransType());
        getForceLandscapeView().setSwitchStatus(forceLandscape);
        // The flag is cleared before the dialog opens, so it is shown once per request.
        if (pendingKeepBrightDialog) {
            pendingKeepBrightDialog = false;
            showKeepBrightDialog(true);
        }
        // Checked once per resume and used for both the new-message row and the force-landscape
        // row.
        boolean hasPermission = PermissionUtils.checkPermission(getContext());
        // This runs after the dialog call above, so the switch shows the stored value whether or
        // not the dialog opened.
        getKeepBrightView().setSwitchStatus(PrefsHelper.getBoolean2("KEY_IS_KEEP_PHONE_ALL_BRIGHT", false));
        getAutoBrightnessView().setSwitchStatus(PrefsHelper.getBoolean2("KEY_SP_IS_AUTO_SCREEN_BRIGHT", false));
        getCarHomeThemeView().setSwitchStatus(PrefsHelper.getBoolean2("KEY_SP_IS_OPEN_CAR_HOME_THEME", false));
        MyFuncSettingView newMsgView = getNewMsgView();
        // Without the permission, the stored new-message setting is also written false, so it
        // stays off on later resumes until it is turned on again.
        if (!hasPermission) {
            newMsgView.setSwitchStatus(false);
            PrefsHelper.saveValue("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", Boolean.FALSE);
        } else {
            newMsgView.setSwitchStatus(PrefsHelper.getBoolean2("KEY_SP_IS_OPEN_NEW_MSG_NOTIFY", false));
        }
        // Clearing the static flag also makes ForceLandscapeViewFactory and later resumes see
        // false.
        if (!hasPermission) {
            getForceLandscapeView().setSwitchStatus(false);
            forceLandscape = false;
            return;
        }
        getForceLandscapeView().setSwitchStatus(forceLandscape);
    }

    /**
     * Builds the common-apps row, which has no switch. A tap on its root layout is passed to
     * FuncSettingClickListener with the row, code 178 and NormalAppSettingListener.
     */
    private static final class CommonAppsViewFactory extends Lambda implements Function0 {
        private final ScreenCastFunctionsActivity activity;

        CommonAppsViewFactory(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
            super(0);
            this.activity = screenCastFunctionsActivity;
        }

        @Override
        public Object invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(this.activity.getContext());
            myFuncSettingView.setupItem(com.priledor.mycar.R.drawable.ic_outline_apps_24_black, "常用应用APP设置", "车机桌面常用APP入口设置，方便您快捷打开想用的APP", "", true);
            NormalAppSettingListener normalAppSettingListener = new NormalAppSettingListener(this.activity);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 178, normalAppSettingListener));
            return myFuncSettingView;
        }
    }

    /**
     * Builds the keep-bright row with its switch set from the stored KEY_IS_KEEP_PHONE_ALL_BRIGHT
     * value; toggling the switch goes to ScreenCastDisableClickListener.
     */
    private static final class KeepBrightViewFactory extends Lambda implements Function0 {
        private final ScreenCastFunctionsActivity activity;

        KeepBrightViewFactory(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
            super(0);
            this.activity = screenCastFunctionsActivity;
        }

        @Override
        public Object invoke() {
            boolean z = PrefsHelper.getBoolean2("KEY_IS_KEEP_PHONE_ALL_BRIGHT", false);
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(this.activity.getContext());
            myFuncSettingView.setupItem(com.priledor.mycar.R.drawable.ic_outline_phonelink_lock_24, "手机不锁屏", "投屏中保持手机常亮不锁屏，建议开启，需先开启后台弹窗权限", "未开启", true);
            myFuncSettingView.showSwitch(z, new ScreenCastDisableClickListener(this.activity));
            return myFuncSettingView;
        }
    }

    /**
     * The switch starts on here, and onResume then replaces it with the stored
     * KEY_SP_IS_OPEN_CAR_HOME_THEME value; taps go to CarHomeThemeClickListener.
     */
    private static final class CarHomeThemeViewFactory extends Lambda implements Function0 {
        private final ScreenCastFunctionsActivity activity;

        CarHomeThemeViewFactory(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
            super(0);
            this.activity = screenCastFunctionsActivity;
        }

        @Override
        public Object invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(this.activity.getContext());
            myFuncSettingView.setupItem(com.priledor.mycar.R.drawable.ic_baseline_directions_car_24, "车机主题桌面", "开启后，连接车机成功后自动打开车机主题桌面", "", true);
            myFuncSettingView.showSwitch(true, new CarHomeThemeClickListener(this.activity));
            return myFuncSettingView;
        }
    }

    /**
     * The switch starts on here, and onResume sets it from KEY_SP_IS_OPEN_NEW_MSG_NOTIFY, or to
     * off without the permission; taps go to ScreenCastOverlayListener.
     */
    private static final class NewMsgViewFactory extends Lambda implements Function0 {
        private final ScreenCastFunctionsActivity activity;

        NewMsgViewFactory(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
            super(0);
            this.activity = screenCastFunctionsActivity;
        }

        @Override
        public Object invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(this.activity.getContext());
            myFuncSettingView.setupItem(com.priledor.mycar.R.drawable.ic_outline_notifications_24, "新消息通知", "开启后，在车机主题桌面将弹窗展示新的微信、企业微信、钉钉、QQ消息", "", true);
            myFuncSettingView.showSwitch(true, new ScreenCastOverlayListener(this.activity));
            return myFuncSettingView;
        }
    }

    /**
     * Builds the auto-brightness row with its switch set from KEY_SP_IS_AUTO_SCREEN_BRIGHT, and
     * toggling goes to AutoBrightnessListener.
     */
    private static final class AutoBrightnessViewFactory extends Lambda implements Function0 {
        private final ScreenCastFunctionsActivity activity;

        AutoBrightnessViewFactory(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
            super(0);
            this.activity = screenCastFunctionsActivity;
        }

        @Override
        public Object invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(this.activity.getContext());
            myFuncSettingView.setupItem(com.priledor.mycar.R.drawable.ic_outline_settings_brightness_24, "屏幕亮度自动调低", "投屏中自动调低手机屏幕亮度，有助于节约电量，建议开启", "关闭", true);
            boolean z = PrefsHelper.getBoolean2("KEY_SP_IS_AUTO_SCREEN_BRIGHT", false);
            myFuncSettingView.showSwitch(z, new AutoBrightnessListener(this.activity));
            return myFuncSettingView;
        }
    }

    /**
     * Builds the force-landscape row from the static forceLandscape flag, so a new instance starts
     * with the last choice made in the process; toggling goes to OrientationSwitchListener.
     */
    private static final class ForceLandscapeViewFactory extends Lambda implements Function0 {
        private final ScreenCastFunctionsActivity activity;

        ForceLandscapeViewFactory(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
            super(0);
            this.activity = screenCastFunctionsActivity;
        }

        @Override
        public Object invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(this.activity.getContext());
            myFuncSettingView.setupItem(com.priledor.mycar.R.drawable.ic_outline_screen_lock_landscape_24, "强制手机横屏", "开启后手机屏幕将强制横屏，关闭或者退出APP可恢复", "关闭", true);
            boolean z = ScreenCastFunctionsActivity.forceLandscape;
            myFuncSettingView.showSwitch(z, new OrientationSwitchListener(this.activity));
            return myFuncSettingView;
        }
    }

    /**
     * Builds the RTC row, whose switch shows whether DeviceUtils reports the hardware transfer
     * type; onResume and onEvent reset it from the same source.
     */
    private static final class RtcViewFactory extends Lambda implements Function0 {
        private final ScreenCastFunctionsActivity activity;

        RtcViewFactory(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
            super(0);
            this.activity = screenCastFunctionsActivity;
        }

        @Override
        public Object invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(this.activity.getContext());
            myFuncSettingView.setupItem(com.priledor.mycar.R.drawable.ic_outline_cast_connected_24, "局域网RTC协议", "RTC协议画面更稳定，但延迟更高画质更低，请您酌情开启", "关闭", true);
            boolean isHardwareTransType = DeviceUtils.isHardwareTransType();
            myFuncSettingView.showSwitch(isHardwareTransType, new RtcProtocolClickListener(this.activity));
            return myFuncSettingView;
        }
    }

    /**
     * Builds the video quality row with an empty right text, which updateScreenInfo fills in. A
     * tap goes through FuncSettingClickListener with code 1 to VideoRateDialogListener.
     */
    private static final class VideoQualityViewFactory extends Lambda implements Function0 {
        private final ScreenCastFunctionsActivity activity;

        VideoQualityViewFactory(ScreenCastFunctionsActivity screenCastFunctionsActivity) {
            super(0);
            this.activity = screenCastFunctionsActivity;
        }

        @Override
        public Object invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(this.activity.getContext());
            myFuncSettingView.setupItem(com.priledor.mycar.R.drawable.ic_outline_video_settings_24, "投屏画面画质", "设置分辨率和码率，改善投屏画质和延迟", "", true);
            VideoRateDialogListener videoRateDialogListener = new VideoRateDialogListener(this.activity);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, videoRateDialogListener));
            return myFuncSettingView;
        }
    }
}
