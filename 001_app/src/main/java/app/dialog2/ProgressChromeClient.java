/*
 * Mirrors a WebView's loading progress onto the wrapper's progress bar: any value below 100 shows
 * the bar and sets its level, and 100 or more hides it.
 */
package app.dialog2;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.priledor.mycar.widget.WebViewWrapper;

public class ProgressChromeClient extends WebChromeClient {

    public final WebViewWrapper wrapper;

    public ProgressChromeClient(WebViewWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            wrapper.progressBar.setVisibility(View.GONE);
        } else {
            // The bar is only switched back on from GONE, so a new load after a finished one makes
            // it visible again.
            if (wrapper.progressBar.getVisibility() == View.GONE) {
                wrapper.progressBar.setVisibility(View.VISIBLE);
            }
            wrapper.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
