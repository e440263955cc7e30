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

import modules.app.core.ui.activity.AccessibilitySettingClick;
import modules.app.core.ui.activity.AdbSettingClick;
import modules.app.core.ui.activity.BaseActivity;
import modules.app.core.ui.activity.BatterySettingClick;
import modules.app.core.ui.activity.KeepAliveSettingClick;
import modules.app.core.ui.activity.MustSettingBackClick;
import modules.app.core.ui.activity.MustSettingStateListener;
import modules.app.core.ui.activity.NotificationSettingClick;
import modules.app.core.ui.activity.OverlaySettingClick;
import modules.app.core.ui.activity.PopupSettingClick;
import modules.app.core.ui.widget.SettingClickListener;
import modules.app.core.util.AdbManager;
import modules.app.core.util.LazyFactory;
import modules.overlay.core.permission.OverlayPermission;
import modules.system.core.util.service.ServiceChecker;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Screen listing the permissions and services the phone side needs. Each row starts out as
 * required, and onResume rechecks the real state, so coming back from a system settings page
 * refreshes the labels.
 */
public final class MustSettingActivity extends BaseActivity {

    /**
     * Maps view id to view for findViewCached. Ids that resolve to null are never stored, so they
     * are looked up again on the next call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Handler on the main looper, created on the first getValue(). onDestroy calls getValue(), so
     * it is built there even if nothing else used it.
     */
    public final Lazy<Handler> mainHandler = LazyFactory.create(MustSettingHandlerProvider.INSTANCE);


    /**
     * The same listener instance must go to addListener in onCreate and to removeListener in
     * onDestroy. Going through this Lazy both times is what keeps them matched.
     */
    public final Lazy<MustSettingStateListener> settingsCallback = LazyFactory.create(new Function0<MustSettingStateListener>() {
        @Override
        public MustSettingStateListener invoke() {
            return new MustSettingStateListener(MustSettingActivity.this);
        }
    });

    public static final int DEFAULT_FLAG = 0;

    /**
     * First read happens in onCreate, not during field initialisation, so getContext() is called
     * on a created activity. The row starts as required until onResume checks the overlay
     * permission.
     */
    public final Lazy<MyFuncSettingView> overlaySettingView = LazyFactory.create(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_baseline_tab_24;
            String name = "悬浮窗权限";
            String desc = "务必开启悬浮窗权限，有助于投屏连接稳定";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setup(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.markRequired();

            MustSettingActivity activity = MustSettingActivity.this;
            OverlaySettingClick onClick = new OverlaySettingClick(activity);
            myFuncSettingView.itemLayout.setOnClickListener(new SettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    /**
     * onResume never rechecks this row, so it keeps the initial required label and style set here.
     */
    public final Lazy<MyFuncSettingView> popupSettingView = LazyFactory.create(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_move_up_24;
            String name = "后台弹出界面权限";
            String desc = "保证车机端可唤醒手机主题界面，进行切换选用手机内APP，请务必开启该权限；\n（已开启可忽略）";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setup(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.markRequired();

            MustSettingActivity activity = MustSettingActivity.this;
            PopupSettingClick onClick = new PopupSettingClick(activity);
            myFuncSettingView.itemLayout.setOnClickListener(new SettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    /**
     * Starts as required; onResume switches it from the notification listener check.
     */
    public final Lazy<MyFuncSettingView> notificationSettingView = LazyFactory.create(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_notifications_24;
            String name = "通知权限";
            String desc = "保证APP可读取到通知，车机主题页面可获取当前播放的音乐信息";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setup(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.markRequired();

            MustSettingActivity activity = MustSettingActivity.this;
            NotificationSettingClick onClick = new NotificationSettingClick(activity);
            myFuncSettingView.itemLayout.setOnClickListener(new SettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    /**
     * Starts as required. onResume updates it only on API 23 and above; below that it stays
     * required.
     */
    public final Lazy<MyFuncSettingView> batterySettingView = LazyFactory.create(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_battery_charging_full_24;
            String name = "忽略电池优化";
            String desc = "保证APP在后台持续运行，确保投屏稳定性，请务必开启该权限。";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setup(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.markRequired();

            MustSettingActivity activity = MustSettingActivity.this;
            BatterySettingClick onClick = new BatterySettingClick(activity);
            myFuncSettingView.itemLayout.setOnClickListener(new SettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    /**
     * onResume never rechecks this row, so it keeps the initial required label and style set here.
     */
    public final Lazy<MyFuncSettingView> keepAliveSettingView = LazyFactory.create(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_energy_savings_leaf_24;
            String name = "后台常驻设置";
            String desc = "避免APP被系统清理，导致投屏连接使用异常，请务必开启该权限。\n（已开启可忽略）";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setup(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.markRequired();

            MustSettingActivity activity = MustSettingActivity.this;
            KeepAliveSettingClick onClick = new KeepAliveSettingClick(activity);
            myFuncSettingView.itemLayout.setOnClickListener(new SettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    /**
     * Starts as required; onResume switches it by checking whether MyCarControlService is an
     * enabled accessibility service.
     */
    public final Lazy<MyFuncSettingView> accessibilitySettingView = LazyFactory.create(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_settings_accessibility_24;
            String name = "无障碍服务";
            String desc = "实现模拟点击滑动，实现车机反向控制手机屏幕。支持自动确认录屏弹窗，但不支持多指触控、息屏投屏\n步骤：点击跳转 - 已安装服务 - 找到【车机投屏宝】开启无障碍服务";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setup(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.markRequired();

            MustSettingActivity activity = MustSettingActivity.this;
            AccessibilitySettingClick onClick = new AccessibilitySettingClick(activity);
            myFuncSettingView.itemLayout.setOnClickListener(new SettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    /**
     * Starts as required; onResume switches it from AdbManager.adbEnabled.
     */
    public final Lazy<MyFuncSettingView> adbSettingView = LazyFactory.create(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {
            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(MustSettingActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_adb_24;
            String name = "ADB服务";
            String desc = "实现模拟点击滑动，实现车机反向控制手机屏幕。同时支持多指触控、息屏投屏，但不支持自动确认录屏弹窗，建议同时开启【无障碍服务】";
            String streak = "必须设置";
            boolean isChecked = true;
            myFuncSettingView.setup(iconResId, name, desc, streak, isChecked);
            myFuncSettingView.markRequired();

            MustSettingActivity activity = MustSettingActivity.this;
            AdbSettingClick onClick = new AdbSettingClick(activity);
            myFuncSettingView.itemLayout.setOnClickListener(new SettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    /**
     * Slide animations are only applied when the caller is an Activity. Other contexts start the
     * screen with the default transition.
     */
    public static final void start(Context context) {
        context.startActivity(new Intent(context, MustSettingActivity.class));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
        }
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before any findViewCached call. Otherwise lookups return null and the casts
        // and setOnClickListener calls below throw.
        setContentView(R.layout.activity_must_setting);
        ((AppCompatImageView) findViewCached(R.id.btn_back)).setOnClickListener(new MustSettingBackClick(this));

        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_1)).addView(getOverlaySettingView());
        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_2)).addView(popupSettingView.getValue());
        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_3)).addView(getNotificationSettingView());

        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_11)).addView(getBatterySettingView());
        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_12)).addView(keepAliveSettingView.getValue());

        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_21)).addView(getAccessibilitySettingView());
        ((RoundRelativeLayout) findViewCached(R.id.ll_setting_22)).addView(getAdbView());

        // Registered once per onCreate and removed in onDestroy, so each listener lives for one
        // activity instance.
        AdbManager manager = AdbManager.INSTANCE;
        manager.addListener(settingsCallback.getValue());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including from the settings pages the row clicks
        // open. Each check sets both the text and the matching style.
        if (OverlayPermission.isGranted(getContext())) {
            getOverlaySettingView().statusText.setText("已开启");
            getOverlaySettingView().markEnabled();
        } else {
            getOverlaySettingView().statusText.setText("必须设置");
            getOverlaySettingView().markRequired();
        }

        // isIgnoringBatteryOptimizations exists only from API 23. On older systems the battery row
        // is left as built.
        if (Build.VERSION.SDK_INT >= 23) {
            Context context = getContext();
            // "power" is the power manager service name. The result can be null, in which case the
            // row is treated as not enabled.
            PowerManager powerManager = (PowerManager) context.getSystemService("power");
            boolean isEnable = false;

            if (powerManager != null) {
                isEnable = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }

            if (isEnable) {
                getBatterySettingView().statusText.setText("已开启");
                getBatterySettingView().markEnabled();
            } else {
                getBatterySettingView().statusText.setText("必须设置");
                getBatterySettingView().markRequired();
            }
        }

        if (ServiceChecker.isAccessibilityServiceEnabled(getContext(), MyCarControlService.class)) {
            getAccessibilitySettingView().statusText.setText("已开启");
            getAccessibilitySettingView().markEnabled();
        } else {
            getAccessibilitySettingView().statusText.setText("必须设置");
            getAccessibilitySettingView().markRequired();
        }

        AdbManager manager = AdbManager.INSTANCE;
        // Static flag read directly. The row reflects its value at resume time; later changes are
        // not shown until the next resume.
        if (AdbManager.adbEnabled) {
            getAdbView().statusText.setText("已开启");
            getAdbView().markEnabled();
        } else {
            getAdbView().statusText.setText("必须设置");
            getAdbView().markRequired();
        }

        if (ServiceChecker.isNotificationListenerEnabled(getContext())) {
            getNotificationSettingView().statusText.setText("已开启");
            getNotificationSettingView().markEnabled();
        } else {
            getNotificationSettingView().statusText.setText("必须设置");
            getNotificationSettingView().markRequired();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token clears every pending callback and message, so nothing posted to this
        // handler runs after the activity is gone.
        this.mainHandler.getValue().removeCallbacksAndMessages(null);
        AdbManager manager = AdbManager.INSTANCE;
        manager.removeListener(settingsCallback.getValue());
    }

    // Looks up a view by id once and keeps it in the cache
    public View findViewCached(int viewId) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(viewId);
        // A miss is not cached, so a view that appears later can still be found on a later call.
        if (view == null) {
            View found = this.getDelegate().findViewById(viewId);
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
     * Accessors used by onCreate and onResume; each returns the single row built by its Lazy.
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
