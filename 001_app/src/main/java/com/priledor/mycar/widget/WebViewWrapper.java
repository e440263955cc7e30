/*
 * RelativeLayout that inflates layout_webview into itself and exposes the WebView, progress bar
 * and frame from it. The constructor turns on JavaScript, DOM storage, database storage, form
 * saving and geolocation, and disables zooming. It also hands this wrapper to the progress view
 * and chrome clients. pause, resume and destroy forward to the WebView and are for the host to
 * call along its own lifecycle.
 */
package com.priledor.mycar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.priledor.mycar.R;

import app.dialog2.ProgressChromeClient;
import app.dialog2.ProgressWebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewWrapper extends RelativeLayout {
    public String url;

    public WebView webView;
    public ProgressBar progressBar;
    public FrameLayout fragment;



    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs,0);
		// Inflating with this as root attaches the layout and returns this, so the lookups below
		// search its own children.
		View itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_webview, this);
		webView = itemView.findViewById(R.id.webView);
		progressBar = itemView.findViewById(R.id.progressBar);
		fragment = itemView.findViewById(R.id.frameLayout);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Together these lay pages out at their viewport width and zoom out to fit the view.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		webView.setWebViewClient(new ProgressWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
    }

	public FrameLayout getFragment() {
		return fragment;
	}

	public String getUrl() {
		return url;
	}

	public WebView getWebView() {
		return webView;
	}

	public void loadUrl(String url) {
		this.url = url;
		webView.loadUrl(url);
	}

	public void pause() {
		webView.onPause();
	}

	public void resume() {
		webView.onResume();
	}

	/**
	 * After destroy the WebView must not be used again.
	 */
	public void destroy() {
		webView.destroy();
	}

	/**
	 * The drawable is resolved through the progress bar's own context resources.
	 */
	public void setProgressDrawable(int resId){
		progressBar.setProgressDrawable(progressBar.getContext().getResources().getDrawable(resId));
	}
}
