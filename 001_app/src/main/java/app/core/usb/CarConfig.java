package app.core.usb;

/**
 * The USB link's shared state. Only what the LAN part reads is here so far; the USB part adds
 * the rest.
 */
public final class CarConfig {
    /** Set to end the car's LAN discovery loop (CarLanHandler stops the LAN manager). */
    public static volatile boolean needStop = false;
}
