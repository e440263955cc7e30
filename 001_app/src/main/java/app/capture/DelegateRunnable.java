/*
 * Calls realExitApp on the CommonPhoneManager passed to the constructor, so that exit can run
 * wherever a Runnable is accepted.
 */
package app.capture;

public final class DelegateRunnable implements Runnable {
    public final CommonPhoneManager owner;

    @Override // java.lang.Runnable
    public final void run() {
        CommonPhoneManager owner = this.owner;
        owner.realExitApp();
    }

    public DelegateRunnable(CommonPhoneManager commonPhoneManager) {
        this.owner = commonPhoneManager;
    }
}
