/*
 * onCreate wires the back button to WebViewCloseListener, sets the title from the intent, and
 * loads the URL extra into the WebViewWrapper. The other lifecycle methods pass pause, resume and
 * destroy on to that wrapper.
 */
package com.priledor.mycar.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.priledor.mycar.R;
import com.priledor.mycar.widget.WebViewWrapper;

import app.phone.listener.BaseLoadingActivity;
import app.ui.webview.WebViewCloseListener;

/**
 * Shows the page of extra INTENT_KEY_URL under the title of extra INTENT_KEY_TITLE (agreements,
 * help pages, tutorials).
 */
public class BaseWebViewActivity extends BaseLoadingActivity {

    public WebViewWrapper webViewWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        ((AppCompatImageView) findViewById(R.id.btn_back)).setOnClickListener(new WebViewCloseListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("INTENT_KEY_TITLE"));
        webViewWrapper = findViewById(R.id.webViewWrapper);
        String url = getIntent().getStringExtra("INTENT_KEY_URL");
        // With no URL extra, nothing is loaded. A missing title extra just sets null text, which
        // shows as empty.
        if (url != null) {
            webViewWrapper.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewWrapper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewWrapper.resume();
    }

    @Override
    public void onDestroy() {
        // The wrapper is destroyed before super.onDestroy, while the activity is still intact.
        webViewWrapper.destroy();
        super.onDestroy();
    }
}
