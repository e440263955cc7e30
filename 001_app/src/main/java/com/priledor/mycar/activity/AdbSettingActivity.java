/*
 * Shows one of three setup guides picked by the integer type from the launching intent. That one
 * index selects a title, a web page, a description and a button label from four parallel lists.
 * onCreate fills the views once through findViewCached, which memoises each lookup in viewCache.
 * The embedded WebViewWrapper is paused, resumed and destroyed along with the activity.
 */
package com.priledor.mycar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.base.widgets.CommonButtonView;
import com.priledor.mycar.R;
import com.priledor.mycar.widget.WebViewWrapper;

import app.phone.listener.AdbJumpClickListener;
import app.phone.listener.BackClickListener;
import app.phone.listener.BaseLoadingActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public final class AdbSettingActivity extends BaseLoadingActivity {



    /**
     * Fallback when the intent carries no INTENT_KEY_TYPE extra, so a plain launch shows the first
     * guide.
     */
    public static final int DEFAULT_TYPE = 0;
    /*
    type=0,adb开启开发者模式
    type=1,adb开启USB调试
    type=2,adb开启无线调试
     */

    public final Lazy typeLazy = LazyKt.lazy(
            () -> getIntent().getIntExtra("INTENT_KEY_TYPE", AdbSettingActivity.DEFAULT_TYPE));
    public AdbSettingActivity() {
        this.viewCache = new LinkedHashMap<>();
    }
    /**
     * setContentView must run before any findViewCached call, because a lookup that finds nothing
     * returns null and is not cached.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adb_setting);
        ((AppCompatImageView)this.findViewCached(R.id.btn_back)).setOnClickListener(new BackClickListener(this));
        ((TextView)this.findViewCached(R.id.tv_title)).setText(this.titles.get(getType()));
        ((WebViewWrapper)this.findViewCached(R.id.webViewWrapper)).loadUrl(this.urls.get(getType()));
        ((TextView)this.findViewCached(R.id.tv_desc)).setText(this.descriptions.get(getType()));
        ((CommonButtonView)this.findViewCached(R.id.btn_adb_jump)).setText(this.buttonTexts.get(getType()));
        ((CommonButtonView)this.findViewCached(R.id.btn_adb_jump)).setOnClickListener(new AdbJumpClickListener(this));
    }

    /**
     * The lazy reads the intent only on the first call. The result indexes urls, titles,
     * descriptions and buttonTexts, so each list must keep one entry per type in the same order.
     */
    public final int getType() {
        return (Integer)this.typeLazy.getValue();
    }

    public final ArrayList<String> urls = CollectionsKt.arrayListOf(new String[]{"https://help.example/faq/1", "https://help.example/faq/2", "https://help.example/faq/3"});

    public final ArrayList<String> titles = CollectionsKt.arrayListOf(new String[]{"开启开发者模式", "开启USB调试", "开启无线调试"});

    public final ArrayList<String> buttonTexts = CollectionsKt.arrayListOf(new String[]{"跳转去设置", "跳转去设置", "复制工具链接去激活"});

    public final ArrayList<String> descriptions = CollectionsKt.arrayListOf(new String[]{"请您完成上面设置,开启开发者模式。不同手机略有差异，大同小异，请您自行参考设置", "请您完成上面设置,开启USB调试模式。请您确认第一步开发者模式已开启，才可开启USB调试模式", "请您确认开发者模式已开启和USB调试模式已打开，并借助电脑端去激活打开无线调试功能"});

    public Map<Integer, View> viewCache;

    // Looks up a view by id once and keeps it in the cache.
    public View findViewCached(int id) {
        View result;
        Map<Integer, View> cache = this.viewCache;
        View cached = cache.get(id);
        if (cached == null) {
            View found = this.getDelegate().findViewById(id);
            if (found == null) {
                result = null;
            } else {
                cache.put(id, found);
                result = found;
            }
        } else {
            result = cached;
        }

        return result;
    }

    /**
     * findViewCached returns the wrapper cached in onCreate, so the instance that loaded the guide
     * is the one destroyed.
     */
    public void onDestroy() {
        ((WebViewWrapper)this.findViewCached(R.id.webViewWrapper)).destroy();
        super.onDestroy();
    }

    /**
     * The wrapper is paused after the base onPause and resumed after the base onResume.
     */
    public void onPause() {
        super.onPause();
        ((WebViewWrapper)this.findViewCached(R.id.webViewWrapper)).pause();
    }

    public void onResume() {
        super.onResume();
        ((WebViewWrapper)this.findViewCached(R.id.webViewWrapper)).resume();
    }
}
