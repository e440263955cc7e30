/*
 * Stand-in for EasyHttp (com.hjq.http, 11.x), which is not served here: only the members the app
 * calls. Requests are real HTTP through okhttp.
 */
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.PostRequest;

public final class EasyHttp {

    private EasyHttp() {
    }

    public static PostRequest post(LifecycleOwner lifecycleOwner) {
        return new PostRequest(lifecycleOwner);
    }
}
