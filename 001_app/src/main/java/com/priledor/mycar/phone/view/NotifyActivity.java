/*
 * Builds a notification settings screen from three switch rows for messages, personalized push and
 * personalized ads. Each row is created lazily by its factory the first time onCreate reads the
 * matching field, taking its initial state from a boolean preference that defaults to true and a
 * listener bound to this activity. The rows are appended to one container in that order, which is
 * the order shown on screen.
 */
package com.priledor.mycar.phone.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyOneLineView;

import app.core.util.PrefsHelper;
import app.phone.listener.AdSwitchListener;
import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.CloseActivityListener;
import app.phone.listener.MessageSwitchListener;
import app.phone.listener.PushSwitchListener;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 消息通知设置
 *
 */
public final class NotifyActivity extends BaseLoadingActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Only this row passes false as the last setupItem argument; the other two rows pass true.
     */
    private final class MessageSwitchItemFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            MyOneLineView view = new MyOneLineView(NotifyActivity.this.getContext());
            view.setupItem(R.drawable.ic_outline_notifications_24, "消息通知", "", false);
            // A missing preference gives true, so the switch starts on until a value is stored
            // under setting_message_btn.
            boolean messageSwitch = PrefsHelper.getBoolean2("setting_message_btn", true);
            view.showSwitch(messageSwitch, new MessageSwitchListener(NotifyActivity.this));
            return view;
        }

        public MessageSwitchItemFactory() {
            super(0);
        }
    }

    private final class PersonalizedPushItemFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            MyOneLineView pushView = new MyOneLineView(NotifyActivity.this.getContext());
            pushView.setupItem(R.drawable.ic_outline_publish_24, "个性化推送", "", true);
            // Reads setting_push_btn with the same default of true when nothing is stored.
            boolean pushSwitch = PrefsHelper.getBoolean2("setting_push_btn", true);
            pushView.showSwitch(pushSwitch, new PushSwitchListener(NotifyActivity.this));

            return pushView;
        }

        public PersonalizedPushItemFactory() {
            super(0);
        }
    }

    private final class PersonalizedAdItemFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            MyOneLineView adView = new MyOneLineView(NotifyActivity.this.getContext());
            adView.setupItem(R.drawable.ic_outline_preview_24, "个性化广告展示", "", true);

            // Reads setting_ad_btn, also defaulting to on.
            boolean adSwitch = PrefsHelper.getBoolean2("setting_ad_btn", true);
            adView.showSwitch(adSwitch, new AdSwitchListener(NotifyActivity.this));

            return adView;
        }

        public PersonalizedAdItemFactory() {
            super(0);
        }
    }

    /**
     * Caches found views only; a null result is looked up again on the next call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public View findView(int i2) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i2);
        if (view == null) {
            view = getDelegate().findViewById(i2);
            if (view == null) {
                view = null;
            } else {
                map.put(i2, view);
            }
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // The layout must be set before any findView call, because lookups go through the
        // delegate's current content view.
        this.setContentView(R.layout.activity_notify);

        AppCompatImageView button = (AppCompatImageView) findView(R.id.btn_back);
        button.setOnClickListener(new CloseActivityListener(this));

        ((LinearLayout)this.findView(R.id.ll_setting)).addView((MyOneLineView)this.messageSwitchView.getValue());
        ((LinearLayout)this.findView(R.id.ll_setting)).addView((MyOneLineView)this.pushSwitchView.getValue());
        ((LinearLayout)this.findView(R.id.ll_setting)).addView((MyOneLineView)this.adSwitchView.getValue());
    }

    /**
     * Field initializers run in the constructor, so these lazies exist before onCreate, though
     * each view is made only when onCreate calls getValue.
     */
    public final kotlin.Lazy messageSwitchView = LazyKt.lazy(new MessageSwitchItemFactory());

    public final kotlin.Lazy pushSwitchView = LazyKt.lazy(new PersonalizedPushItemFactory());

    public final kotlin.Lazy adSwitchView = LazyKt.lazy(new PersonalizedAdItemFactory());
}
