/*
 * Stand-in for EasyHttp (com.hjq.http, 11.x), which is not served here: only the members the app
 * calls. Requests are real HTTP through okhttp.
 */
package com.hjq.http;

import android.util.Log;

import com.hjq.http.request.HttpRequest;

public final class EasyLog {

    private EasyLog() {
    }

    /** Logs a reply body, tagged with the request's api path. */
    public static void printJson(HttpRequest<?> httpRequest, String json) {
        String api = httpRequest.getRequestApi() == null ? "" : httpRequest.getRequestApi().getApi();
        Log.d("EasyHttp", api + " <- " + json);
    }
}
