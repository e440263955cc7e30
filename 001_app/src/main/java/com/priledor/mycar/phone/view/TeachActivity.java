/*
 * Shows a tutorial screen with three rows for USB instructions, LAN instructions and a demo video,
 * all added one after another to a single LinearLayout. Each row is a lazily built
 * MyFuncSettingView whose root layout click runs its own handler through FuncSettingClickListener.
 * Unlike the settings screen, this one never refreshes row state after it is created.
 */
package com.priledor.mycar.phone.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyFuncSettingView;

import app.phone.listener.BackClickListener;
import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.UsbTutorialClick;
import app.phone.listener.VideoDemoClick;
import app.phone.listener.WifiTutorialClick;
import settings.ui.FuncSettingClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class TeachActivity extends BaseLoadingActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Id-to-view cache used by findViewCached; each id is resolved once and the stored reference
     * is reused.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public final Lazy<Handler> mainHandler = LazyKt.lazy(MainHandlerProvider.INSTANCE);

    /**
     * Built on first getValue in onCreate; the empty streak string means this row gets no status
     * text.
     */
    public final Lazy<MyFuncSettingView> usbTutorialView = LazyKt.lazy(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {

            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(TeachActivity.this.getContext());

            int iconResId = R.drawable.ic_outline_usb_24;
            String name = "USB连接教程";
            String desc = "点击跳转查看USB连接教程";
            String streak = "";
            boolean isChecked = true;
            // styleRightText is not called here, unlike on the settings screen, so the right-hand
            // label keeps whatever setupItem gave it.
            myFuncSettingView.setupItem(iconResId, name, desc, streak, isChecked);

            TeachActivity activity = TeachActivity.this;
            UsbTutorialClick onClick = new UsbTutorialClick(activity);
            // The row's root layout takes the click and passes it to UsbTutorialClick through the
            // shared wrapper, with the same constant 1 used for the other rows.
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    public final Lazy<MyFuncSettingView> wifiTutorialView = LazyKt.lazy(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {

            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(TeachActivity.this.getContext());

            int iconResId = R.drawable.outline_network_wifi_24;
            String name = "局域网连接教程";
            String desc = "点击跳转查看局域网连接教程";
            String streak = "";
            boolean isChecked = true;
            myFuncSettingView.setupItem(iconResId, name, desc, streak, isChecked);

            TeachActivity activity = TeachActivity.this;
            WifiTutorialClick onClick = new WifiTutorialClick(activity);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    public final Lazy<MyFuncSettingView> videoDemoView = LazyKt.lazy(new Function0<MyFuncSettingView>() {
        @Override
        public MyFuncSettingView invoke() {

            MyFuncSettingView myFuncSettingView = new MyFuncSettingView(TeachActivity.this.getContext());

            int iconResId = R.drawable.outline_video_chat_24;
            String name = "视频演示";
            String desc = "USB方式车机投屏演示";
            String streak = "";
            boolean isChecked = true;
            myFuncSettingView.setupItem(iconResId, name, desc, streak, isChecked);

            TeachActivity activity = TeachActivity.this;
            VideoDemoClick onClick = new VideoDemoClick(activity);
            myFuncSettingView.rootLayout.setOnClickListener(new FuncSettingClickListener(myFuncSettingView, 1, onClick));
            return myFuncSettingView;
        }
    });

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view must exist before findViewCached runs, because lookups go through the
        // delegate.
        setContentView(R.layout.activity_teach);
        ((AppCompatImageView) findViewCached(R.id.btn_back)).setOnClickListener(new BackClickListener(this));

        ((LinearLayout) findViewCached(R.id.ll_setting)).addView(usbTutorialView.getValue());
        ((LinearLayout) findViewCached(R.id.ll_setting)).addView(wifiTutorialView.getValue());
        ((LinearLayout) findViewCached(R.id.ll_setting)).addView(videoDemoView.getValue());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Looks up a view by id once and keeps it in the cache
    public View findViewCached(int viewId) {
        Map map = this.viewCache;
        // Example: the three addView lines look up R.id.ll_setting; only the first call reaches
        // findViewById, and the next two read the cached view.
        View view = (View) map.get(Integer.valueOf(viewId));
        if (view == null) {
            View findViewById = getDelegate().findViewById(viewId);
            // A missing id is not stored, so it is searched again on each call and null is
            // returned every time.
            if (findViewById != null) {
                map.put(Integer.valueOf(viewId), findViewById);
                view = findViewById;
            } else {
                view = null;
            }
        }
        return view;
    }
}
