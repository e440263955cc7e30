/*
 * Device-check callback used after a token arrives: whatever the check reports, it asks the host
 * fragment to show the device number for productName with false as the flag.
 */
package app.phone.listener;

import app.update.pay.DeviceCheckHelper.DeviceCheckCallback;

public final class Callback implements DeviceCheckCallback {

    public final SettingsFragment host;
    public final String productName;

    public Callback(SettingsFragment host, String productName) {
        this.host = host;
        this.productName = productName;
    }

    @Override
    public void onResult(boolean hasPay) {
        // 2 marks the flag argument as defaulted
        host.showDeviceNo(productName, false);
    }
}
