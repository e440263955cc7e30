/*
 * Requests member/feedback with the token field as an HTTP header and feedContent, set by a
 * chainable setter, as a request parameter.
 */
package com.priledor.mycar.net.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.annotation.HttpHeader;
import app.core.AppConfig;

public class FeedbackApi implements IRequestApi {
    @HttpHeader
    private String token = AppConfig.sdCardPath;
    private String feedContent;

    @Override
    public String getApi() {
        return "member/feedback";
    }

    public FeedbackApi setFeedContent(String feedContent) {
        this.feedContent = feedContent;
        return this;
    }
}
