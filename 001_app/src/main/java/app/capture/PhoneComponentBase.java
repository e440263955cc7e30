/*
 * Empty base class for CarConfig.PhoneComponent implementations, extended by PhoneServiceHolder.
 */
package app.capture;

import app.core.usb.CarConfig;

public class PhoneComponentBase implements CarConfig.PhoneComponent {}
