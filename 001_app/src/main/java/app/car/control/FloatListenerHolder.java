package app.car.control;

/**
 * Holds one shared FloatListener, null at start. ZoomInClickListener reads it and skips scaling
 * while it is null.
 */
public final class FloatListenerHolder {
    public static FloatListener listener = null;
}
