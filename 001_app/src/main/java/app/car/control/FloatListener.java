/*
 * An empty marker type for the object held in FloatListenerHolder. ZoomInClickListener casts it to
 * ScaleController.
 */
package app.car.control;

public interface FloatListener {
}
