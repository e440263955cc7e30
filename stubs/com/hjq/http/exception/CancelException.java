/*
 * Stand-in for EasyHttp (com.hjq.http, 11.x), which is not served here: only the members the app
 * calls.
 */
package com.hjq.http.exception;

/** The request was cancelled or broke off. */
public class CancelException extends HttpException {

    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
