package com.priledor.mycar.net.exception;

import j.p.b.n.c;

/**
 * The request handler clears the stored token whenever it sees this exception.
 */
public final class TokenException extends c {

    public TokenException(String message) {
        super(message);
    }
}
