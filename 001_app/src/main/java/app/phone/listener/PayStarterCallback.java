/*
 * Handles the result of order creation started by PayStarter. It hides the loading indicator. On
 * success it dismisses the host's dialog if one is open and shows the device number with false. On
 * failure it shows the pay-failed notice.
 */
package app.phone.listener;

import app.update.pay.PayState.ResultCallback;

public final class PayStarterCallback implements ResultCallback {

    public final SettingsFragment host;
    public final String productName;

    public PayStarterCallback(SettingsFragment host, String productName) {
        this.host = host;
        this.productName = productName;
    }

    @Override
    public void onResult(boolean hasPay) {
        host.dismissLoading();
        if (hasPay) {
            if (host.dialog != null) {
                host.dialog.dismiss();
            }
            // 2 marks the flag argument as defaulted
            host.showDeviceNo(productName, false);
        } else {
            SettingsFragment.showPayFailed(host);
        }
    }
}
