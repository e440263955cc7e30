/*
 * Holds one price entry as plain strings: an id, a current price and an old price, and a use time.
 * Getters and setters read and write them as is, with no parsing, checks or defaults, so any field
 * may be null.
 */
package com.priledor.mycar.phone.bean;

import app.core.model.DataModel;

public class PriceItemBean extends DataModel {
    private String id;
    private String oldPrice;
    private String price;
    private String useTime;

    public String getId() {
        return this.id;
    }

    public String getOldPrice() {
        return this.oldPrice;
    }

    public String getPrice() {
        return this.price;
    }

    public String getUseTime() {
        return this.useTime;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setOldPrice(String str) {
        this.oldPrice = str;
    }

    public void setPrice(String str) {
        this.price = str;
    }

    public void setUseTime(String str) {
        this.useTime = str;
    }
}
