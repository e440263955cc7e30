/*
 * Result callback for one dispatched gesture. When the system completes or cancels the gesture, it
 * logs the outcome and clears the manager's dispatching flag, which lets GestureDispatchRunnable's
 * loop take the next queued gesture.
 */
package app.lan.comm;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;

import com.priledor.mycar.phone.control.MyCarControlService;

public final class GestureDispatchCallback extends AccessibilityService.GestureResultCallback {
    public final GestureManager manager;

    @Override
    public void onCancelled(GestureDescription gestureDescription) {
        super.onCancelled(gestureDescription);
        MyCarControlService.logger.log("dispatchGesture onCancelled");
        manager.dispatching.set(false);
    }

    @Override
    public void onCompleted(GestureDescription gestureDescription) {
        super.onCompleted(gestureDescription);
        MyCarControlService.logger.log("dispatchGesture onCompleted");
        manager.dispatching.set(false);
    }

    public GestureDispatchCallback(GestureManager gestureManager) {
        manager = gestureManager;
    }
}
