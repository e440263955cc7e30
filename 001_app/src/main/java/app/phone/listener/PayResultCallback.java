/*
 * Final step of a payment check: it hides the host's loading indicator, then shows the device
 * number with true when payment succeeded, or shows the pay-failed notice otherwise.
 */
package app.phone.listener;

import app.update.pay.PayState.ResultCallback;

public final class PayResultCallback implements ResultCallback {

    public final SettingsFragment host;
    public final String productName;

    public PayResultCallback(SettingsFragment host, String productName) {
        this.host = host;
        this.productName = productName;
    }

    @Override
    public void onResult(boolean  hasPay) {
        host.dismissLoading();
        if (hasPay) {
            host.showDeviceNo(productName, true);
        } else {
            SettingsFragment.showPayFailed(host);
        }
    }
}
