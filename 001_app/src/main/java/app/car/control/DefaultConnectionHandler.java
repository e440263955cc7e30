/*
 * Holds one connection status and a CommCallback, and delivers the status to that callback when
 * some thread runs it as a Runnable.
 */
package app.car.control;

/**
 * Posted on the main thread by CarLanCommManager: status 1 when a phone connects, 0 when the
 * server stops while a phone is connected.
 */
public final class DefaultConnectionHandler implements Runnable {
    public final CarLanCommManager.CommCallback callback;
    public final int status;

    public DefaultConnectionHandler(CarLanCommManager.CommCallback callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        // Both fields are final and set once, so the status delivered is always the one given at
        // construction; callback must not be null.
        callback.onConnectionChanged(status);
    }
}
