package com.priledor.mycar.net.api;

import j.p.b.m.a;
import app.core.AppConfig;

/**
 * Request for member/checkMyCarOrder; deviceNo is the only field the caller sets.
 */
public class CheckDeviceNoApi implements a {
    @j.p.b.j.a
    private String token = AppConfig.sdCardPath;
    private String deviceNo;

    @Override
    public String a() {
        return "member/checkMyCarOrder";
    }

    /**
     * Returns this so calls can be chained.
     */
    public CheckDeviceNoApi setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        return this;
    }
}
