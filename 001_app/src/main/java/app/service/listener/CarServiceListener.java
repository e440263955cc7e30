/*
 * Implementations get one callback, onExitRequested, with no arguments and no return value.
 */
package app.service.listener;

/**
 * What CarService does when the car's screen goes off or the app is told to exit.
 */
public interface CarServiceListener {
    void onExitRequested();
}
