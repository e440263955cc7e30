/*
 * Pairs a Device with a raw byte payload. setData keeps the caller's array itself, not a copy, so
 * later changes to it show through getData.
 */
package com.priledor.lancomm.data;

import app.core.model.DataModel;

public class CommData extends DataModel {
    private Device device;
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public Device getDevice() {
        return device;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
