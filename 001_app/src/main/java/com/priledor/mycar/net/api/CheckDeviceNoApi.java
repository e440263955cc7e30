/*
 * Requests member/checkMyCarOrder: the token field is sent as an HTTP header and deviceNo, set
 * through a chainable setter, as a request parameter.
 */
package com.priledor.mycar.net.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.annotation.HttpHeader;
import app.core.AppConfig;

public class CheckDeviceNoApi implements IRequestApi {
    @HttpHeader
    private String token = AppConfig.sdCardPath;
    private String deviceNo;

    @Override
    public String getApi() {
        return "member/checkMyCarOrder";
    }

    public CheckDeviceNoApi setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        return this;
    }
}
