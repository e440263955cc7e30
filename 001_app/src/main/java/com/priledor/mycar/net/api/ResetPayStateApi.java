package com.priledor.mycar.net.api;

import j.p.b.m.a;
import app.core.AppConfig;

/**
 * Uses both deviceNo and payCode; nothing here requires either to be set.
 */
public class ResetPayStateApi implements a {

    @j.p.b.j.a
    private String token = AppConfig.sdCardPath;
    private String deviceNo;
    private String payCode;

    @Override
    public String a() {
        return "mycar/resetMyCarPayState";
    }

    public ResetPayStateApi setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        return this;
    }

    /**
     * Returns this, so it chains with setDeviceNo in either order.
     */
    public ResetPayStateApi setPayCode(String payCode) {
        this.payCode = payCode;
        return this;
    }
}
