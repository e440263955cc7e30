/*
 * Holds the process-wide paying flag and the boolean result callback used across the payment flow.
 */
package app.update.pay;

public final class PayState {
    public static final PayState INSTANCE = new PayState();
    public static boolean paying;

    public static interface ResultCallback {
        void onResult(boolean succ);
    }
}
