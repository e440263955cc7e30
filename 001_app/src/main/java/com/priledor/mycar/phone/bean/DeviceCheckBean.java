/*
 * Carries a device check result: a free-use count and a device number, with plain getters and
 * setters.
 */
package com.priledor.mycar.phone.bean;

import app.core.model.DataModel;

public class DeviceCheckBean extends DataModel {

    /**
     * An int, so an unset value reads as 0 rather than null.
     */
    private int freeUseCount;

    private String signDeviceNo;

    public int getFreeUseCount() {
        return freeUseCount;
    }

    public String getSignDeviceNo() {
        return signDeviceNo;
    }

    public void setFreeUseCount(int freeUseCount) {
        this.freeUseCount = freeUseCount;
    }

    public void setSignDeviceNo(String signDeviceNo) {
        this.signDeviceNo = signDeviceNo;
    }
}
