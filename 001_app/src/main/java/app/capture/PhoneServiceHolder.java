/*
 * Connects a PhoneService to the car link: each received packet goes to the service's
 * serviceHelper, and closing the link stops the service.
 */
package app.capture;

import com.priledor.mycar.phone.push.PhoneService;

public class PhoneServiceHolder extends PhoneComponentBase {

    public final PhoneService service;

    public PhoneServiceHolder(PhoneService service) {
        this.service = service;
    }

    @Override
    public void onData(byte[] data) {
        service.serviceHelper.onDataReceived(data);
    }

    @Override
    public void onClose() {
        service.stopSelf();
    }
}
