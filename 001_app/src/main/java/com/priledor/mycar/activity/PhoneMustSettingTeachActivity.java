/*
 * Shows a setup guide for background permissions, matched to the device's brand, with the guide
 * kind picked by the intent's type. onCreate lowercases Build.BRAND, folds unlisted brands into
 * "other" and stores the result in brand. The type then indexes the title, description and button
 * lists, and loadGuideUrl chooses between two brand-keyed URL maps. start is the entry point that
 * puts the type into the intent. Views are fetched through findViewCached, and the embedded
 * WebViewWrapper follows the activity's pause, resume and destroy.
 */
package com.priledor.mycar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.base.widgets.CommonButtonView;
import com.priledor.mycar.R;
import com.priledor.mycar.widget.WebViewWrapper;

import app.launch.BrandMapper;
import app.phone.listener.BackClickListener;
import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.PhoneChangeClickListener;
import app.phone.listener.TeachJumpClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class PhoneMustSettingTeachActivity extends BaseLoadingActivity {
    public static final int DEFAULT_TYPE = 0;
    public final Lazy typeLazy = LazyKt.lazy(
            () -> getIntent().getIntExtra("INTENT_KEY_TYPE", PhoneMustSettingTeachActivity.DEFAULT_TYPE));
    /**
     * After onCreate this holds a key that exists in both brandUrls and otherUrls, so map lookups
     * by it find an entry.
     */
    public String brand;

    /**
     * Refreshes the brand label each time it is called. Type 0 reads brandUrls and any other type
     * reads otherUrls. For example, redmi gets the same page as xiaomi for either type. For other,
     * type 0 shares the samsung page while type 1 gets a page of its own.
     */
    public final void loadGuideUrl(int type) {
        ((TextView)this.findViewCached(R.id.tv_phone_type)).setText("手机信号：" + BrandMapper.formatBrand(this.brand));
        if (type == 0) {
            ((WebViewWrapper)this.findViewCached(R.id.webViewWrapper)).loadUrl(brandUrls.get(this.brand));
        } else {
            ((WebViewWrapper)this.findViewCached(R.id.webViewWrapper)).loadUrl(otherUrls.get(this.brand));
        }

    }
    public final int getType() {
        return (Integer)this.typeLazy.getValue();
    }


    public PhoneMustSettingTeachActivity() {
        this.viewCache = new LinkedHashMap<>();
    }



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_phone_must_setting_teach);
        ((AppCompatImageView)this.findViewCached(R.id.btn_back)).setOnClickListener(new BackClickListener(this));
        String brand = Build.BRAND;
        // Locale.ROOT keeps the lowercasing independent of the device language, so a brand such as
        // HONOR still matches its case label.
        String lowerBrand = brand.toLowerCase(Locale.ROOT);
        String resolvedBrand;
        // Only the listed brands keep their own name; anything else, such as google, becomes
        // other. Each resolved value is a key of both URL maps.
        switch(lowerBrand) {
            case "huawei":
            case "honor":
            case "xiaomi":
            case "redmi":
            case "vivo":
            case "iqoo":
            case "oppo":
            case "oneplus":
            case "realme":
            case "samsung":
                resolvedBrand = lowerBrand;
                break;
            default:
                resolvedBrand = "other";
        }

        // This must be set before loadGuideUrl runs, since that method reads brand for both the
        // label and the URL lookup.
        this.brand = resolvedBrand;
        ((TextView)this.findViewCached(R.id.tv_title)).setText(this.titles.get(this.getType()));
        ((TextView)this.findViewCached(R.id.tv_desc)).setText(this.descriptions.get(this.getType()));
        ((CommonButtonView)this.findViewCached(R.id.btn_adb_jump)).setText(this.buttonTexts.get(this.getType()));
        ((CommonButtonView)this.findViewCached(R.id.btn_adb_jump)).setOnClickListener(new TeachJumpClickListener(this));
        ((TextView)this.findViewCached(R.id.tv_phone_change)).setOnClickListener(new PhoneChangeClickListener(this));
        // Runs last, once brand and the text views are set.
        this.loadGuideUrl(this.getType());
    }

    /**
     * Stores the type under the same key typeLazy reads, so the launched activity gets it back
     * through getType. The slide animation is applied only when the caller is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static final void start(Context context, int type) {
        Intent intent = new Intent(context, PhoneMustSettingTeachActivity.class);
        intent.putExtra("INTENT_KEY_TYPE", type);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_slide_left_out);
        }
    }

    public final Map<String, String> brandUrls = MapsKt.mapOf(new Pair<>("huawei", "https://help.example/faq/4"), new Pair<>("honor", "https://help.example/faq/4"), new Pair<>("xiaomi", "https://help.example/faq/5"), new Pair<>("redmi", "https://help.example/faq/5"), new Pair<>("vivo", "https://help.example/faq/6"), new Pair<>("iqoo", "https://help.example/faq/6"), new Pair<>("oppo", "https://help.example/faq/7"), new Pair<>("oneplus", "https://help.example/faq/7"), new Pair<>("realme", "https://help.example/faq/7"), new Pair<>("samsung", "https://help.example/faq/8"), new Pair<>("other", "https://help.example/faq/8"));
    public final Map<String, String> otherUrls = MapsKt.mapOf(new Pair<>("huawei", "https://help.example/faq/9"), new Pair<>("honor", "https://help.example/faq/9"), new Pair<>("xiaomi", "https://help.example/faq/10"), new Pair<>("redmi", "https://help.example/faq/10"), new Pair<>("vivo", "https://help.example/faq/11"), new Pair<>("iqoo", "https://help.example/faq/11"), new Pair<>("oppo", "https://help.example/faq/12"), new Pair<>("oneplus", "https://help.example/faq/12"), new Pair<>("realme", "https://help.example/faq/12"), new Pair<>("samsung", "https://help.example/faq/13"), new Pair<>("other", "https://help.example/faq/14"));
    /**
     * Two entries, indexed by type 0 or 1, kept in step with buttonTexts and descriptions.
     */
    public final ArrayList<String> titles = CollectionsKt.arrayListOf(new String[]{"后台弹出界面权限设置", "后台常驻设置"});
    public final ArrayList<String> buttonTexts = CollectionsKt.arrayListOf(new String[]{"跳转去设置", "跳转去设置"});
    public final ArrayList<String> descriptions = CollectionsKt.arrayListOf(new String[]{"请您参考上面教程设置车机投屏宝，注意\"参考\"的意思就是把教程中的【飞鸽远程控制】替换成【车机投屏宝】，不需要您去下载安装飞鸽APP。", "请您参考上面教程设置车机投屏宝，注意\"参考\"的意思就是把教程中的【飞鸽远程控制】替换成【车机投屏宝】，不需要您去下载安装飞鸽APP。"});
    /**
     * Created in the constructor, so it exists before onCreate makes its first lookup.
     */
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
     * Destroys the same wrapper instance that onCreate cached and loaded, before the base
     * teardown.
     */
    public void onDestroy() {
        ((WebViewWrapper)this.findViewCached(R.id.webViewWrapper)).destroy();
        super.onDestroy();
    }

    /**
     * The wrapper is paused after the base onPause and, in onResume, resumed after the base call.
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
