/*
 * Stand-in for EasyPay (com.xgr.easypay / com.xgr.alipay), which wraps the Alipay SDK: neither is
 * served here. Billing is never served: it answers unpaid, unless a test itself asks for a paid
 * answer.
 */
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed(int code, String message);

    void cancel();
}
