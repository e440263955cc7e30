/*
 * Requests mycar/alipay/createOrder with the token field as an HTTP header and amount, body,
 * deviceNo and orderNo as request parameters. Amount travels as a string, so any formatting is up
 * to the caller; each setter returns this so calls can be chained.
 */
package com.priledor.mycar.net.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.annotation.HttpHeader;
import app.core.AppConfig;

public class PayApi implements IRequestApi {

    @HttpHeader
    private String token = AppConfig.sdCardPath;
    private String amount;
    private String body;
    private String deviceNo;
    private String orderNo;

    @Override
    public String getApi() {
        return "mycar/alipay/createOrder";
    }

    public PayApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public PayApi setBody(String body) {
        this.body = body;
        return this;
    }

    public PayApi setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        return this;
    }

    public PayApi setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }
}
