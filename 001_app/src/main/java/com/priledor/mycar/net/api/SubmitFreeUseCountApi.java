/*
 * Requests member/submitFreeUseCount, sending the token field as an HTTP header and deviceNo, set
 * by a chainable setter, as the only request parameter.
 */
package com.priledor.mycar.net.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.annotation.HttpHeader;
import app.core.AppConfig;

public class SubmitFreeUseCountApi implements IRequestApi {
    @HttpHeader
    private String token = AppConfig.sdCardPath;
    private String deviceNo;

    @Override
    public String getApi() {
        return "member/submitFreeUseCount";
    }

    public SubmitFreeUseCountApi setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        return this;
    }
}
