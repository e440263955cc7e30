/*
 * Stand-in for EasyHttp (com.hjq.http, 11.x), which is not served here: only the members the app
 * calls.
 */
package com.hjq.http.exception;

/** The server could not be reached although the network is up. */
public class ServerException extends HttpException {

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
