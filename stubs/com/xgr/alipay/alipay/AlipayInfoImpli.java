/*
 * Stand-in for EasyPay (com.xgr.easypay / com.xgr.alipay), which wraps the Alipay SDK: neither is
 * served here. Billing is never served: it answers unpaid, unless a test itself asks for a paid
 * answer.
 */
package com.xgr.alipay.alipay;

public class AlipayInfoImpli {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
