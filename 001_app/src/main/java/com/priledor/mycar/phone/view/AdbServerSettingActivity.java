/*
 * Settings screen listing three steps, enabling developer mode, USB debugging and wireless
 * debugging. Each of the three setting rows is built lazily with an AdbStepClick for step 0, 1 or
 * 2, and the start button reuses step 2. A lazily created AdbServerStateListener is added to
 * AdbManager in onCreate and removed in onDestroy, where the main handler's pending callbacks are
 * also cleared.
 */
package com.priledor.mycar.phone.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.base.widgets.CommonButtonView;
import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

import app.core.util.AdbManager;
import app.phone.listener.AdbServerStateListener;
import app.phone.listener.AdbStepClick;
import app.phone.listener.BackClickListener;
import app.phone.listener.BaseLoadingActivity;
import settings.ui.FuncSettingClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class AdbServerSettingActivity extends BaseLoadingActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Created once on first use, so the listener removed in onDestroy is the same object that
     * onCreate added; a new instance there would leave the first one registered.
     */
    public final Lazy helper = LazyKt.lazy(
            new Function0<AdbServerStateListener>() {
                @Override
                public AdbServerStateListener invoke() {
                    return new AdbServerStateListener(AdbServerSettingActivity.this);
                }
            }
    );

    /**
     * The slide transition is applied only when the caller is an Activity; other contexts start
     * the screen without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AdbServerSettingActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
        }
    }

    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Row labels read: enable developer mode, tap to go to the tutorial settings. A tap on the row
     * goes through FuncSettingClickListener into AdbStepClick for step 0.
     */
    public final Lazy developerModeItem = LazyKt.lazy(
            new Function0<MyFuncSettingView>() {
                @Override
                public MyFuncSettingView invoke() {
                    MyFuncSettingView myFuncSettingView = new MyFuncSettingView(getContext());
                    myFuncSettingView.setupItem(R.drawable.ic_outline_developer_mode_24,
                            "开启开发者模式", "点击跳转教程设置",
                            "", true);
                    AdbStepClick developerModeAction = new AdbStepClick(AdbServerSettingActivity.this, 0);
                    myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView,
                            1, developerModeAction));
                    return myFuncSettingView;
                }
            }
    );
    /**
     * Same row shape as developerModeItem, labelled for enabling USB debugging and bound to step
     * 1.
     */
    public final Lazy usbDebugItem = LazyKt.lazy(
            new Function0<MyFuncSettingView>() {
                @Override
                public MyFuncSettingView invoke() {
                    MyFuncSettingView myFuncSettingView = new MyFuncSettingView(getContext());
                    myFuncSettingView.setupItem(R.drawable.ic_outline_usb_24,
                            "开启USB调试", "点击跳转教程设置",
                            "", true);
                    AdbStepClick usbDebugAction = new AdbStepClick(AdbServerSettingActivity.this, 1);
                    myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView,
                            1, usbDebugAction));
                    return myFuncSettingView;
                }
            }
    );
    /**
     * Labelled for enabling wireless debugging and bound to step 2, the same step the start button
     * runs.
     */
    public final Lazy wirelessDebugItem = LazyKt.lazy(
            new Function0<MyFuncSettingView>() {
                @Override
                public MyFuncSettingView invoke() {
                    MyFuncSettingView myFuncSettingView = new MyFuncSettingView(getContext());
                    myFuncSettingView.setupItem(R.drawable.ic_outline_speaker_phone_24,
                            "开启无线调试", "点击跳转教程设置",
                            "", true);
                    AdbStepClick wirelessDebugAction = new AdbStepClick(AdbServerSettingActivity.this, 2);
                    myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView,
                            1, wirelessDebugAction));
                    return myFuncSettingView;
                }
            }
    );
    /**
     * Cleared in onDestroy with a null token, which drops every callback and message still queued
     * on it.
     */
    public final Lazy mainHandler = LazyKt.lazy(MainHandlerProvider.INSTANCE);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are added in the order developer mode, USB, wireless, each lazy row built on this
        // first access; adding one a second time would fail because it already has a parent.
        setContentView(R.layout.activity_adb_server_setting);
        ((AppCompatImageView) getCachedView(R.id.btn_back)).setOnClickListener(new BackClickListener(this));
        ((LinearLayout) getCachedView(R.id.ll_setting)).addView((MyFuncSettingView) this.developerModeItem.getValue());
        ((LinearLayout) getCachedView(R.id.ll_setting)).addView((MyFuncSettingView) this.usbDebugItem.getValue());
        ((LinearLayout) getCachedView(R.id.ll_setting)).addView(
                (MyFuncSettingView) this.wirelessDebugItem.getValue()
        );
        ((CommonButtonView) getCachedView(R.id.btn_start)).setOnClickListener(new AdbStepClick(this, 2));
        // Registered last, after the rows exist, and paired with the removal in onDestroy.
        AdbManager.INSTANCE.addListener((AdbServerStateListener) helper.getValue());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdbManager.INSTANCE.removeListener((AdbServerStateListener) helper.getValue());
        ((Handler) this.mainHandler.getValue()).removeCallbacksAndMessages(null);
    }

    /**
     * Ids found through the AppCompat delegate are cached; a missing view returns null without
     * being cached, so later calls look it up again.
     */
    public View getCachedView(int viewId) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(viewId);
        if (view == null) {
            View findViewById =
                    getDelegate().findViewById(viewId);
            if (findViewById != null) {
                map.put(viewId, findViewById);
                view = findViewById;
            } else {
                view = null;
            }
        }
        return view;
    }
}
