/*
 * Feedback form screen. onCreate wires the back, submit and report-data buttons to listeners that
 * receive this activity. submitFeedback sends the entered text as a POST through EasyHttp with
 * FeedbackApi while a loading indicator is shown, and on a successful reply it clears both input
 * fields. Every outcome dismisses the loading indicator and shows a toast.
 */
package com.priledor.mycar.phone.view;

import com.hjq.http.EasyHttp;
import com.hjq.http.request.PostRequest;
import com.hjq.http.listener.OnHttpListener;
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

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public final class FeedbackActivity extends BaseLoadingActivity {

    public static final int DEFAULT_ID = 0;
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    /**
     * Caches each found view by id so that repeat lookups skip findViewById; a missing id is not
     * cached and yields null.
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

    /**
     * Returns as soon as the request is queued; the result arrives in the listener below. The
     * showLoading here is matched by dismissLoading in both onSucceed and onFail, so neither path
     * leaves the indicator on screen.
     */
    public final void submitFeedback(String feedContent) {
        showLoading();
        PostRequest requestBuilder = EasyHttp.post(this);
        FeedbackApi feedbackApi = new FeedbackApi();
        feedbackApi.setFeedContent(feedContent);
        requestBuilder.api(feedbackApi);
        requestBuilder.request(new OnHttpListener<HttpData<Object>>() {

            @Override
            public void onStart(Call call) {
                OnHttpListener.super.onStart(call);
            }

            @Override
            public void onSucceed(HttpData<Object> obj) {
                String str;
                HttpData result = (HttpData) obj;
                dismissLoading();
                // A reply counts as success only when it is non-null and isRequestSucceed is true.
                // Otherwise both fields keep their text so the user can resend it, and the failure
                // toast is shown.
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
            public void onFail(Exception e) {
                dismissLoading();
                String message = "checkDeviceNoIsOk error = " + e.getMessage();
                // A transport failure shows the same toast as a rejected reply.
                ToastUtil.showToast("提交失败");
            }

            @Override
            public void onSucceed(HttpData<Object> obj, boolean z) {
                // The two-argument variant defers to the interface's default handling.
                OnHttpListener.super.onSucceed(obj, z);
            }

            @Override
            public void onEnd(Call call) {
                OnHttpListener.super.onEnd(call);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        AppCompatImageView btn_back = (AppCompatImageView) findCachedView(R.id.btn_back);
        btn_back.setOnClickListener(new FeedbackFinishListener(this));

        // The layout must define btn_submit and btn_report_data as CommonButtonView, because
        // findCachedView's result is cast and dereferenced directly.
        CommonButtonView btn_submit = (CommonButtonView) findCachedView(R.id.btn_submit);
        btn_submit.setOnClickListener(new FeedbackSubmitListener(this));

        CommonButtonView btn_report_data = (CommonButtonView) findCachedView(R.id.btn_report_data);
        btn_report_data.setOnClickListener(new ContactSubmitClick(this));
    }
}
