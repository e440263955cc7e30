/*
 * Callback interface with one method for USB attach events and one for detach events.
 */
package app.core.usb;

import android.hardware.usb.UsbDevice;

public interface UsbListener {
    void onAttach(UsbDevice device);

    void onDetach(UsbDevice device);
}
