package com.priledor.mycar.net.api;

import j.p.b.m.a;
import app.core.AppConfig;

public class FeedbackApi implements a {
    @j.p.b.j.a
    private String token = AppConfig.sdCardPath;
    private String feedContent;

    @Override
    public String a() {
        return "member/feedback";
    }

    /**
     * Returns this for chaining; null or empty content is not checked here.
     */
    public FeedbackApi setFeedContent(String feedContent) {
        this.feedContent = feedContent;
        return this;
    }
}
