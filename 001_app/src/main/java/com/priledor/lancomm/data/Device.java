/*
 * Holds one IP string, fixed at construction and read back through getIp. Nothing checks its
 * format.
 */
package com.priledor.lancomm.data;

import app.core.model.DataModel;

/**
 * The peer a datagram came from, by its IP address.
 */
public class Device extends DataModel {
    private final String ip;

    public Device(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
