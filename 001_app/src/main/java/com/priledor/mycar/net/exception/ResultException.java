package com.priledor.mycar.net.exception;

import com.priledor.mycar.phone.bean.HttpData;

import j.p.b.n.c;

/**
 * Keeps the server's HttpData, so the failed result stays attached to the error.
 */
public final class ResultException extends c {

    private final HttpData<?> mData;

    public ResultException(String message, HttpData<?> data) {
        super(message);
        this.mData = data;
    }
}
