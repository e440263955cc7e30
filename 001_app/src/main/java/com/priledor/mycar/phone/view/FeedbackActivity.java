package com.priledor.mycar.phone.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.base.widgets.CommonButtonView;
import com.priledor.mycar.R;
import com.priledor.mycar.net.api.FeedbackApi;
import com.priledor.mycar.phone.bean.HttpData;

import app.phone.listener.BaseLoadingActivity;
import app.phone.listener.ContactSubmitClick;
import app.phone.listener.FeedbackFinishListener;
import app.phone.listener.FeedbackSubmitListener;
import app.core.util.ToastUtil;
import j.p.b.r.d;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Feedback form screen that submits text and clears the inputs only after a successful reply.
 */
public final class FeedbackActivity extends BaseLoadingActivity {

    public static final int DEFAULT_ID = 0;
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    /**
     * Caches view lookups by id. A null result is not cached, so a later call looks again.
     */
    public View findCachedView(int i) {
        Map<Integer, View> viewMap = this.cachedViews;
        View view = viewMap.get(i);
        if (view == null) {
            View findViewById = w().e(i);
            if (findViewById == null) {
                return null;
            }
            viewMap.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Shows loading first. Both the result and the error callback dismiss it, so it never stays up
     * after a reply.
     */
    public final void submitFeedback(String feedContent) {
        showLoading();
        d requestBuilder = new d(this);
        FeedbackApi feedbackApi = new FeedbackApi();
        feedbackApi.setFeedContent(feedContent);
        requestBuilder.a(feedbackApi);
        // Only d (result) and e (error) are handled here. The other callbacks forward to the
        // default helpers.
        requestBuilder.d(new j.p.b.p.b() {

            @Override
            public void a(Call call) {
                j.p.b.p.a.b(this, call);
            }

            @Override
            public void d(Object obj) {
                String str;
                HttpData result = (HttpData) obj;
                dismissLoading();
                // A null result counts as failure. Both input fields keep their text on failure so
                // the user can retry.
                if (result == null || !result.isRequestSucceed()) {
                    str = "提交失败";
                } else {
                    ((EditText) findCachedView(R.id.edit_feedback)).setText("");
                    ((EditText) findCachedView(R.id.edit_connect)).setText("");
                    str = "提交成功";
                }
                ToastUtil.showToast(str);
            }

            @Override
            public void e(Exception e) {
                // Dismiss loading before showing the failure toast.
                dismissLoading();
                String message = "checkDeviceNoIsOk error = " + e.getMessage();
                ToastUtil.showToast("提交失败");
            }

            @Override
            public void f(Object obj, boolean z) {
                j.p.b.p.a.c(this, obj, z);
            }

            @Override
            public void g(Call call) {
                j.p.b.p.a.a(this, call);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        AppCompatImageView btn_back = (AppCompatImageView) findCachedView(R.id.btn_back);
        btn_back.setOnClickListener(new FeedbackFinishListener(this));

        CommonButtonView btn_submit = (CommonButtonView) findCachedView(R.id.btn_submit);
        // Submit and the report button use separate listeners on the same screen.
        btn_submit.setOnClickListener(new FeedbackSubmitListener(this));

        CommonButtonView btn_report_data = (CommonButtonView) findCachedView(R.id.btn_report_data);
        btn_report_data.setOnClickListener(new ContactSubmitClick(this));
    }
}
