/*
 * Stand-in for EasyPay (com.xgr.easypay / com.xgr.alipay), which wraps the Alipay SDK: neither is
 * served here. Billing is never served: it answers unpaid, unless a test itself asks for a paid
 * answer.
 */
package com.xgr.alipay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.callback.IPayCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class AliPay {

    /** Alipay's resultStatus for a payment that did not go through. */
    public static final int PAY_FAILED = 4000;

    private static final AtomicBoolean PAID_ONCE_FOR_TEST = new AtomicBoolean();

    /** For tests only: the next pay() answers success instead of failure. */
    public static void answerPaidOnceForTest() {
        PAID_ONCE_FOR_TEST.set(true);
    }

    /** Answers on the main thread, as the SDK does after its pay screen closes. */
    public void pay(Activity activity, AlipayInfoImpli payInfo, IPayCallback payCallback) {
        // Unlike EasyPay, which hands payInfo's order to the Alipay SDK, nothing is read from
        // payInfo and no pay screen opens.
        boolean paid = PAID_ONCE_FOR_TEST.getAndSet(false);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                payCallback.success();
            } else {
                payCallback.failed(PAY_FAILED, "Alipay is not available in this build");
            }
        });
    }
}
