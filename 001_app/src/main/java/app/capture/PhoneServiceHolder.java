package app.capture;

import com.priledor.mycar.phone.push.PhoneService;

public class PhoneServiceHolder extends PhoneComponentBase {

    public final PhoneService service;

    public PhoneServiceHolder(PhoneService service) {
        this.service = service;
    }
}
