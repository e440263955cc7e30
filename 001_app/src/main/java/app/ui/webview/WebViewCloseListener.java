/*
 * Finishes the web view activity it was built with when its view is clicked.
 */
package app.ui.webview;

import android.view.View;

import com.priledor.mycar.activity.BaseWebViewActivity;

public final class WebViewCloseListener implements View.OnClickListener {

    public final BaseWebViewActivity activity;

    public WebViewCloseListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
