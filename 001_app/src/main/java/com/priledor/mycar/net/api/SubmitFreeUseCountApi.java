package com.priledor.mycar.net.api;

import j.p.b.m.a;
import app.core.AppConfig;

/**
 * Apart from the token, carries only the device number; no count is sent from here.
 */
public class SubmitFreeUseCountApi implements a {
    @j.p.b.j.a
    private String token = AppConfig.sdCardPath;
    private String deviceNo;

    @Override
    public String a() {
        return "member/submitFreeUseCount";
    }

    public SubmitFreeUseCountApi setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        return this;
    }
}
