/*
 * Exits the application through the owner's car service when run. LongClickListener posts it 300
 * ms after a long press.
 */
package app.car.control;

public final class DelayedStopRunnable implements Runnable {
    public final FloatViewController owner;

    public DelayedStopRunnable(FloatViewController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.carService.exitApplication();
    }
}
