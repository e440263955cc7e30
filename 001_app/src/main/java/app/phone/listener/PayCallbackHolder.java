/*
 * Token callback that, once a token arrives, checks the device number for productName through
 * DeviceCheckHelper on the host's activity, passing a Callback that reports back to the same host.
 */
package app.phone.listener;

import app.update.pay.DeviceCheckHelper;
import app.update.pay.TokenResultCallback;

public final class PayCallbackHolder implements TokenResultCallback {

    public final SettingsFragment host;
    public final String productName;

    public PayCallbackHolder(SettingsFragment host, String productName) {
        this.host = host;
        this.productName = productName;
    }

    @Override
    public void onToken(String token) {
        DeviceCheckHelper.checkDeviceNo(host.getActivity(), productName, new Callback(host, productName));
    }
}
