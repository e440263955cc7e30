/*
 * A WebViewClient that holds the WebViewWrapper it was created for.
 */
package app.dialog2;

import android.webkit.WebViewClient;

import com.priledor.mycar.widget.WebViewWrapper;

/**
 * Keeps the wrapper's pages, and the links followed from them, in its own web view.
 */
public class ProgressWebViewClient extends WebViewClient {

    /**
     * Fixed at construction, so one client serves exactly one wrapper.
     */
    public final WebViewWrapper wrapper;

    public ProgressWebViewClient(WebViewWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
