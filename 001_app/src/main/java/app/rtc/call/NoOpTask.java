/*
 * Shared runnable whose run does nothing, for places that require a task.
 */
package app.rtc.call;

public final class NoOpTask implements Runnable {
    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override public final void run() {
    }
}
