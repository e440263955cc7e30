/*
 * Stand-in for EasyHttp (com.hjq.http, 11.x), which is not served here: only the members the app
 * calls.
 */
package com.hjq.http.exception;

/** A successful reply without a body. */
public class NullBodyException extends HttpException {

    public NullBodyException(String message) {
        super(message);
    }
}
