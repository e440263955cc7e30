/*
 * Stand-in for EasyHttp (com.hjq.http, 11.x), which is not served here: only the members the app
 * calls. Requests are real HTTP through okhttp.
 */
package com.hjq.http.config;

public interface IRequestApi {

    /** The path appended to the server's host. */
    String getApi();
}
