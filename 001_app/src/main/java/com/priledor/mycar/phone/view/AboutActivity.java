package com.priledor.mycar.phone.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.mycar.R;
import com.priledor.mycar.phone.widget.MyOneLineView;

import app.phone.listener.AboutBackClick;
import app.phone.listener.AboutEmailCopyListener;
import app.phone.listener.AboutPrivacyClick;
import app.phone.listener.AboutQqCopyListener;
import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.DeveloperModeClick;
import app.phone.listener.UserAgreementClick;
import settings.ui.OneLineClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AboutActivity extends BaseLoadingActivity {

    public static final int DEFAULT_ID = 0;
    public int counter;
    public long lastTime;
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    /**
     * Memoizes findViewById through the AppCompat delegate, keyed by view id. A null result is not
     * stored, so a missing id is looked up again on each call and returns null. Callers below cast
     * and use the result directly, so every id they pass must exist in activity_about.
     */
    public View findCachedView(int i) {
        Map<Integer, View> viewMap = this.cachedViews;
        View view = viewMap.get(i);
        if (view == null) {
            View findViewById = getDelegate().findViewById(i);
            if (findViewById == null) {
                return null;
            }
            viewMap.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        AppCompatImageView btn_back = (AppCompatImageView) findCachedView(R.id.btn_back);
        btn_back.setOnClickListener(new AboutBackClick(this));

        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.ll_setting);

        MyOneLineView myOneLineView = new MyOneLineView(getContext());

        // Only this first row calls setLeftIconVisible.
        myOneLineView.setupItem(R.drawable.ic_outline_assistant_24,"客服QQ","123456789",true);
        myOneLineView.setLeftIconVisible(true);
        AboutQqCopyListener listener1 = new AboutQqCopyListener(this);
        // The codes 2 and 3 here and 109 on the last two rows are passed to OneLineClickListener
        // as given; the last two rows share a code and differ only in their listener.
        myOneLineView.rootLayout.setOnClickListener(new OneLineClickListener(myOneLineView, 2, listener1));
        linearLayout.addView(myOneLineView);

        // Each later lookup of ll_setting hits the cache and returns the same container, so the
        // rows appear in the order they are added.
        LinearLayout linearLayout1 = (LinearLayout) findCachedView(R.id.ll_setting);
        MyOneLineView myOneLineView1 = new MyOneLineView(getContext());
        myOneLineView1.setupItem(R.drawable.ic_outline_email_24,"客服邮箱","support@mail.example",true);
        AboutEmailCopyListener listener2 = new AboutEmailCopyListener(this);
        myOneLineView1.rootLayout.setOnClickListener(new OneLineClickListener(myOneLineView1, 3, listener2));
        linearLayout1.addView(myOneLineView1);

        LinearLayout linearLayout2 = (LinearLayout) findCachedView(R.id.ll_setting);
        MyOneLineView myOneLineView2 = new MyOneLineView(getContext());
        myOneLineView2.setupItem(R.drawable.ic_outline_article_24,"用户协议","",true);
        UserAgreementClick listener3 = new UserAgreementClick(this);
        myOneLineView2.rootLayout.setOnClickListener(new OneLineClickListener(myOneLineView2, 109, listener3));
        linearLayout2.addView(myOneLineView2);

        LinearLayout linearLayout3 = (LinearLayout) findCachedView(R.id.ll_setting);
        MyOneLineView myOneLineView3 = new MyOneLineView(getContext());
        myOneLineView3.setupItem(R.drawable.ic_outline_description_24,"隐私政策","",true);
        AboutPrivacyClick listener4 = new AboutPrivacyClick(this);
        myOneLineView3.rootLayout.setOnClickListener(new OneLineClickListener(myOneLineView3, 109, listener4));
        linearLayout3.addView(myOneLineView3);

        ((TextView) findCachedView(R.id.tv_component_copyright)).setOnClickListener(new DeveloperModeClick(this));
    }
}
