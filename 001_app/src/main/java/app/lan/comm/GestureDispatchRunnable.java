/*
 * Body of the worker thread that dispatches queued gestures one at a time. While the manager's
 * running flag holds, it takes finished gestures from pendingQueue and builds a GestureDescription
 * from their valid strokes. It dispatches that description through the current
 * MyCarControlService, then puts the bean in freeQueue for handleTouchData to reuse. The
 * dispatching flag keeps only one gesture in flight. The flag is set before dispatch and cleared
 * by GestureDispatchCallback, by a refused dispatch, or by an exception.
 */
package app.lan.comm;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.os.Build;

import com.priledor.mycar.phone.control.MyCarControlService;

import java.util.Map;

public final class GestureDispatchRunnable implements Runnable {
    public final GestureManager manager;

    @Override
    public final void run() {
        GestureManager gestureManager = manager;
        MyCarControlService.logger.log("startGestureActionThread start");
        // Clearing running only ends the loop at its next check; a thread blocked in take stays
        // blocked until another gesture is queued.
        while (gestureManager.running.get()) {
            try {
                // Wait until the previously dispatched gesture has completed or been cancelled
                if (gestureManager.dispatching.get()) {
                    Thread.sleep(5);
                } else {
                    // Blocks until handleTouchData queues a gesture when the last pointer goes up.
                    PointerListGestureActionBean gesture = gestureManager.pendingQueue.take();
                    MyCarControlService.ControlLogger controlLogger = MyCarControlService.logger;
                    AccessibilityService accessibilityService = MyCarControlService.instance;
                    if (gesture != null && accessibilityService != null) {
                        // Below API 26 the gesture is only logged as unsupported, and its bean is
                        // still put back in the pool.
                        if (Build.VERSION.SDK_INT >= 26) {
                            controlLogger.log("dispatchGesture start");
                            gestureManager.dispatching.set(true);
                            GestureDescription.Builder builder = new GestureDescription.Builder();
                            for (Map.Entry<Integer, GestureAction> value : gesture.gestureActionBeanList.entrySet()) {
                                GestureAction gestureAction = value.getValue();
                                // Strokes that were reset by the last ACTION_DOWN but never
                                // pressed again stay invalid and are left out. If no stroke is
                                // valid, build throws, and the catch below handles it.
                                if (gestureAction.valid) {
                                    builder.addStroke(new GestureDescription.StrokeDescription(gestureAction.path, gestureAction.startTime, gestureAction.duration));
                                }
                            }
                            // A refused gesture gets no callback, so the flag is cleared here.
                            if (!accessibilityService.dispatchGesture(builder.build(), new GestureDispatchCallback(gestureManager), null)) {
                                gestureManager.dispatching.set(false);
                            }
                        } else {
                            controlLogger.log("手机Android版本太低");
                        }
                    }
                    // Return the bean to the pool for reuse
                    gestureManager.freeQueue.add(gesture);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyCarControlService.logger.log("dispatchGesture error = " + e);
                // Any failure clears dispatching, so the loop does not sleep forever waiting for a
                // callback that will not come.
                gestureManager.dispatching.set(false);
            } catch (Throwable th) {
                // Errors that are not Exceptions are rethrown, which ends the loop and the thread.
                throw th;
            }
        }
    }

    public GestureDispatchRunnable(GestureManager gestureManager) {
        manager = gestureManager;
    }
}
