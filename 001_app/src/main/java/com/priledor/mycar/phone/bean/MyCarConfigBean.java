/*
 * Holds configuration values: an APK download URL, an integer version, release notes, a
 * forced-update flag, and the current and old price kept as strings.
 */
package com.priledor.mycar.phone.bean;

import app.core.model.DataModel;

public class MyCarConfigBean extends DataModel {
    private String apkUrl;
    private String oldPrice;
    private String price;
    private String updateContent;
    /**
     * An int, so versions compare numerically, e.g. 12 is greater than 9.
     */
    private int version;
    /**
     * The getter is isForce and the setter setForce, but a parser that maps by field name, such as
     * Gson, reads the JSON key isForce, not force.
     */
    private boolean isForce;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getVersion() {
        return version;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
