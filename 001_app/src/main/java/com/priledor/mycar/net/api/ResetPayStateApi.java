/*
 * Requests mycar/resetMyCarPayState with the token field as an HTTP header and deviceNo and
 * payCode as request parameters, both set through setters that return this for chaining.
 */
package com.priledor.mycar.net.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.annotation.HttpHeader;
import app.core.AppConfig;

public class ResetPayStateApi implements IRequestApi {

    @HttpHeader
    private String token = AppConfig.sdCardPath;
    private String deviceNo;
    private String payCode;

    @Override
    public String getApi() {
        return "mycar/resetMyCarPayState";
    }

    public ResetPayStateApi setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        return this;
    }

    public ResetPayStateApi setPayCode(String payCode) {
        this.payCode = payCode;
        return this;
    }
}
