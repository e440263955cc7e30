/*
 * Builds the required-permissions screen: seven setting rows, each a MyFuncSettingView that is
 * created lazily with an icon, title, description and a right-hand status label, then added to its
 * own RoundRelativeLayout slot in onCreate. Clicking a row runs the matching app.phone.listener
 * click handler through FuncSettingClickListener. Each onResume re-checks five of the rows
 * (overlay, battery optimisation, accessibility, ADB, notification listener) and sets their status
 * label to "已开启" or "必须设置". A MustSettingStateListener is registered with AdbManager in onCreate
 * and removed in onDestroy.
 */
package com.priledor.mycar.phone.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.control.MyCarControlService;
import com.priledor.mycar.phone.widget.MyFuncSettingView;
import com.priledor.mycar.widget.RoundRelativeLayout;

import app.core.util.AdbManager;
import app.phone.listener.AccessibilitySettingClick;
import app.phone.listener.AdbSettingClick;
import app.phone.listener.BackClickListener;
import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.BatterySettingClick;
import app.phone.listener.KeepAliveSettingClick;
import app.phone.listener.MustSettingStateListener;
import app.phone.listener.NotificationSettingClick;
import app.phone.listener.OverlaySettingClick;
import app.phone.listener.PopupSettingClick;
import app.video.device.DeviceUtils;
import com.lzf.easyfloat.permission.PermissionUtils;
import settings.ui.FuncSettingClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class MustSettingActivity extends BaseLoadingActivity {

    /**
     * Cache of views by resource id, filled by findViewCached so that each id is resolved through
     * the delegate only once.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * The handler is built only on first getValue; onDestroy calls getValue, so it is created
     * there even if nothing else used it.
     */
    public final Lazy<Handler> mainHandler = LazyKt.lazy(MainHandlerProvider.INSTANCE);


    /**
     * Kotlin's Lazy returns the same instance on every getValue, so onCreate and onDestroy
     * register and unregister the same listener object with AdbManager.
     */
    public final Lazy<MustSettingStateListener> settingsCallback = LazyKt.lazy(new Function0<MustSettingStateListener>() {
        @Override
        public MustSettingStateListener invoke() {
            return new MustSettingStateListener(MustSettingActivity.this);
        }
    });

    public static final int DEFAULT_FLAG = 0;

    /**
     * Built on the first getValue, which happens in onCreate when the row is added to its slot;
     * later getValue calls return this same view, so onResume updates the row that is on screen.
     */
    public final Lazy<MyFuncSettingView> overlaySettingView = LazyKt.lazy(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_baseline_tab_24;
            String name = "悬浮窗权限";
            String desc = "务必开启悬浮窗权限，有助于投屏连接稳定";
            String streak = "必须设置";
            boolean isChecked = true;
            // Every row on this screen starts with the label "必须设置"; onResume replaces it for the
            // rows whose state it can check.
            myFuncSettingView.setupItem(iconResId, name, desc, streak, isChecked);
            // Runs after setupItem so the right-hand label is restyled for its current text;
            // onResume repeats this call after each text change.
            myFuncSettingView.styleRightText();

            MustSettingActivity activity = MustSettingActivity.this;
            OverlaySettingClick onClick = new OverlaySettingClick(activity);
            // The row's root layout takes the click, not the whole custom view; the wrapper
            // receives the row, the constant 1 and the row-specific handler.
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    /**
     * onResume never updates this row, so its label stays at the value set here.
     */
    public final Lazy<MyFuncSettingView> popupSettingView = LazyKt.lazy(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_move_up_24;
            String name = "后台弹出界面权限";
            String desc = "保证车机端可唤醒手机主题界面，进行切换选用手机内APP，请务必开启该权限；\n（已开启可忽略）";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setupItem(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.styleRightText();

            MustSettingActivity activity = MustSettingActivity.this;
            PopupSettingClick onClick = new PopupSettingClick(activity);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    public final Lazy<MyFuncSettingView> notificationSettingView = LazyKt.lazy(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_notifications_24;
            String name = "通知权限";
            String desc = "保证APP可读取到通知，车机主题页面可获取当前播放的音乐信息";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setupItem(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.styleRightText();

            MustSettingActivity activity = MustSettingActivity.this;
            NotificationSettingClick onClick = new NotificationSettingClick(activity);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    public final Lazy<MyFuncSettingView> batterySettingView = LazyKt.lazy(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_battery_charging_full_24;
            String name = "忽略电池优化";
            String desc = "保证APP在后台持续运行，确保投屏稳定性，请务必开启该权限。";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setupItem(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.styleRightText();

            MustSettingActivity activity = MustSettingActivity.this;
            BatterySettingClick onClick = new BatterySettingClick(activity);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    /**
     * Like the popup row, this row is not re-checked in onResume and keeps its initial label.
     */
    public final Lazy<MyFuncSettingView> keepAliveSettingView = LazyKt.lazy(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_energy_savings_leaf_24;
            String name = "后台常驻设置";
            String desc = "避免APP被系统清理，导致投屏连接使用异常，请务必开启该权限。\n（已开启可忽略）";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setupItem(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.styleRightText();

            MustSettingActivity activity = MustSettingActivity.this;
            KeepAliveSettingClick onClick = new KeepAliveSettingClick(activity);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    public final Lazy<MyFuncSettingView> accessibilitySettingView = LazyKt.lazy(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_settings_accessibility_24;
            String name = "无障碍服务";
            String desc = "实现模拟点击滑动，实现车机反向控制手机屏幕。支持自动确认录屏弹窗，但不支持多指触控、息屏投屏\n步骤：点击跳转 - 已安装服务 - 找到【车机投屏宝】开启无障碍服务";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setupItem(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.styleRightText();

            MustSettingActivity activity = MustSettingActivity.this;
            AccessibilitySettingClick onClick = new AccessibilitySettingClick(activity);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    public final Lazy<MyFuncSettingView> adbSettingView = LazyKt.lazy(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_adb_24;
            String name = "ADB服务";
            String desc = "实现模拟点击滑动，实现车机反向控制手机屏幕。同时支持多指触控、息屏投屏，但不支持自动确认录屏弹窗，建议同时开启【无障碍服务】";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setupItem(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.styleRightText();

            MustSettingActivity activity = MustSettingActivity.this;
            AdbSettingClick onClick = new AdbSettingClick(activity);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    /**
     * Opens this screen from any Context.
     */
    public static final void start(Context context) {
        context.startActivity(new Intent(context, MustSettingActivity.class));
        // Only an Activity can override its pending transition, so other contexts open the screen
        // with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
        }
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any findViewCached call, because the lookups go through
        // getDelegate().findViewById on this content.
        setContentView(R.layout.activity_must_setting);
        ((AppCompatImageView) findViewCached(R.id.btn_back)).setOnClickListener(new BackClickListener(this));

        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_1)).addView(getOverlaySettingView());
        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_2)).addView(popupSettingView.getValue());
        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_3)).addView(getNotificationSettingView());

        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_11)).addView(getBatterySettingView());
        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_12)).addView(keepAliveSettingView.getValue());

        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_21)).addView(getAccessibilitySettingView());
        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_22)).addView(getAdbView());

        AdbManager manager = AdbManager.INSTANCE;
        // Registered once per created activity and paired with removeListener in onDestroy; the
        // listener keeps a reference to this activity.
        manager.addListener(settingsCallback.getValue());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so labels also update when
        // the user comes back from another screen.
        if (PermissionUtils.checkPermission(getContext())) {
            getOverlaySettingView().rightText.setText("已开启");
            getOverlaySettingView().styleRightText();
        } else {
            getOverlaySettingView().rightText.setText("必须设置");
            getOverlaySettingView().styleRightText();
        }

        // isIgnoringBatteryOptimizations exists from API 23 onward; on older systems this row
        // keeps the label set in its builder.
        if (Build.VERSION.SDK_INT >= 23) {
            Context context = getContext();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean isEnable = false;

            // If the power service is unavailable, isEnable stays false and the row shows "必须设置".
            if (powerManager != null) {
                isEnable = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }

            if (isEnable) {
                getBatterySettingView().rightText.setText("已开启");
                getBatterySettingView().styleRightText();
            } else {
                getBatterySettingView().rightText.setText("必须设置");
                getBatterySettingView().styleRightText();
            }
        }

        // The check is made against MyCarControlService, so the row shows "已开启" only when that
        // specific service is enabled.
        if (DeviceUtils.isAccessibilityServiceEnabled(getContext(), MyCarControlService.class)) {
            getAccessibilitySettingView().rightText.setText("已开启");
            getAccessibilitySettingView().styleRightText();
        } else {
            getAccessibilitySettingView().rightText.setText("必须设置");
            getAccessibilitySettingView().styleRightText();
        }

        AdbManager manager = AdbManager.INSTANCE;
        // Reads the static flag directly, so the label shows the ADB state at resume time; the
        // local manager variable is not used for this check.
        if (AdbManager.adbEnabled) {
            getAdbView().rightText.setText("已开启");
            getAdbView().styleRightText();
        } else {
            getAdbView().rightText.setText("必须设置");
            getAdbView().styleRightText();
        }

        // The notification row is refreshed last, but each check is independent of the others, so
        // the order of these blocks does not affect the result.
        if (DeviceUtils.isNotificationListenerEnabled(getContext())) {
            getNotificationSettingView().rightText.setText("已开启");
            getNotificationSettingView().styleRightText();
        } else {
            getNotificationSettingView().rightText.setText("必须设置");
            getNotificationSettingView().styleRightText();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, so nothing
        // queued runs after the activity is gone.
        this.mainHandler.getValue().removeCallbacksAndMessages(null);
        AdbManager manager = AdbManager.INSTANCE;
        // Because settingsCallback is Lazy, this is the exact instance added in onCreate, so the
        // removal matches the registration.
        manager.removeListener(settingsCallback.getValue());
    }

    // Looks up a view by id once and keeps it in the cache
    public View findViewCached(int viewId) {
        // Example: the first call for R.id.btn_back misses the map, finds the view and stores it;
        // a second call returns it from the map without another lookup.
        Map<Integer, View> map = this.viewCache;
        View view = map.get(viewId);
        if (view == null) {
            View found = this.getDelegate().findViewById(viewId);
            // Only non-null results are cached, so an id that is missing from the layout is looked
            // up again on every call and returns null each time.
            if (found != null) {
                map.put(viewId, found);
                view = found;
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * These getters force creation of the lazy row on first use; the popup and keep-alive rows
     * have no getter and are read through getValue directly.
     */
    public final MyFuncSettingView getOverlaySettingView() {
        return (MyFuncSettingView) overlaySettingView.getValue();
    }
    public final MyFuncSettingView getNotificationSettingView() {
        return (MyFuncSettingView) notificationSettingView.getValue();
    }
    public final MyFuncSettingView getBatterySettingView() {
        return (MyFuncSettingView) batterySettingView.getValue();
    }
    public final MyFuncSettingView getAccessibilitySettingView() {
        return (MyFuncSettingView) accessibilitySettingView.getValue();
    }
    public final MyFuncSettingView getAdbView() {
        return (MyFuncSettingView) adbSettingView.getValue();
    }
}
