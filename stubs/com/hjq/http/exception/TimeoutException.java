/*
 * Stand-in for EasyHttp (com.hjq.http, 11.x), which is not served here: only the members the app
 * calls.
 */
package com.hjq.http.exception;

/** The server did not answer in time. */
public class TimeoutException extends HttpException {

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
