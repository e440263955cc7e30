/*
 * No setter exists, so the fields stay at 0 and null unless a JSON parser fills them. The two
 * checks only compare code with 200 and 1001. A reply with no code reads as 0, which is neither.
 */
package com.priledor.mycar.phone.bean;

/**
 * The JSON envelope of every back-end reply: {"code": 200, "message": "...", "data": {...}}.
 * 200 is success; 1001 means the token is missing, unknown or expired.
 */
public class HttpData<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isRequestSucceed() {
        return code == 200;
    }

    public boolean isTokenFailure() {
        return code == 1001;
    }
}
