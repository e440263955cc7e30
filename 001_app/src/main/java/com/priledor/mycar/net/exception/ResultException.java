/*
 * Signals a parsed response whose envelope reported failure, keeping the server message and the
 * HttpData object itself.
 */
package com.priledor.mycar.net.exception;

import com.priledor.mycar.phone.bean.HttpData;

import com.hjq.http.exception.HttpException;

public final class ResultException extends HttpException {

    private final HttpData<?> mData;

    public ResultException(String message, HttpData<?> data) {
        super(message);
        this.mData = data;
    }
}
