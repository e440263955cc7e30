/*
 * Stand-in for CheckVersionLib v2 (com.allenliu.versionchecklib), which is not served here: only
 * the members the app calls. It shows the app's version dialog, then its downloading dialog while
 * it downloads the apk with okhttp, then opens the package installer.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.os.Bundle;

public class UIData {

    private final Bundle versionBundle = new Bundle();

    private UIData() {
    }

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        versionBundle.putString("title", title);
        return this;
    }

    public UIData setContent(String content) {
        versionBundle.putString("content", content);
        return this;
    }

    public UIData setDownloadUrl(String url) {
        versionBundle.putString("download_url", url);
        return this;
    }

    public String getTitle() {
        return versionBundle.getString("title");
    }

    public String getContent() {
        return versionBundle.getString("content");
    }

    public String getDownloadUrl() {
        return versionBundle.getString("download_url");
    }
}
