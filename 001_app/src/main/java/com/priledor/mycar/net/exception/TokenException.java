/*
 * Signals that the server rejected the session token; carries only a message.
 */
package com.priledor.mycar.net.exception;

import com.hjq.http.exception.HttpException;

public final class TokenException extends HttpException {

    public TokenException(String message) {
        super(message);
    }
}
