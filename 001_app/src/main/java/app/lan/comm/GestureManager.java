/*
 * Turns touch packets from the head unit into accessibility gestures on the phone, or into the
 * global Home, Back and Recents actions. handleTouchData builds currentGesture one packet at a
 * time, with one GestureAction per pointer id. On ACTION_UP it offers the whole gesture to
 * pendingQueue. GestureDispatchRunnable then dispatches it and returns the bean to freeQueue. The
 * running and dispatching flags and both queues are shared with that worker thread. Until the
 * first ACTION_DOWN, other touch packets are ignored because currentGesture is null.
 */
package app.lan.comm;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Path;
import android.view.MotionEvent;

import app.video.device.DeviceUtils;

import com.priledor.mycar.phone.control.MyCarControlService;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GestureManager {
    /**
     * The gesture being assembled. It is set on ACTION_DOWN and still points at the same bean
     * after that bean is queued, until the next ACTION_DOWN replaces it.
     */
    public PointerListGestureActionBean currentGesture;
    /**
     * Wall-clock time of the last ACTION_DOWN, used as time zero for the start offsets of pointers
     * that go down later.
     */
    public long gestureStartTime;
    /**
     * Keeps the dispatch loop alive; nothing here sets it to false.
     */
    public final AtomicBoolean running = new AtomicBoolean(true);
    public final LinkedBlockingQueue<PointerListGestureActionBean> pendingQueue = new LinkedBlockingQueue<>();
    /**
     * Pool of beans the dispatch thread has finished with, reused by the next ACTION_DOWN instead
     * of allocating a new bean.
     */
    public final ConcurrentLinkedQueue<PointerListGestureActionBean> freeQueue = new ConcurrentLinkedQueue<>();
    /**
     * True from the moment a gesture is dispatched until its callback, a refusal or an error
     * clears it.
     */
    public final AtomicBoolean dispatching = new AtomicBoolean(false);
    /**
     * Time each pointer id last went down, used to work out stroke durations on release.
     */
    public final HashMap<Integer, Long> lastTouchTimes = new HashMap<>();

    /**
     * Handles a touch packet: a single byte is a key code mapped to a global action,
     * four bytes are (action, pointer id, x in percent, y in percent).
     */
    public final void handleTouchData(byte[] touchData) {
        MyCarControlService.ControlLogger controlLogger = MyCarControlService.logger;
        if (MyCarControlService.instance == null) {
            return;
        }
        // An empty packet is ignored.
        if (touchData.length != 0) {
            int length = touchData.length;
            int[] values = new int[length];
            for (int i = 0; i < length; i++) {
                values[i] = touchData[i];
            }
            // One-byte packets are key codes; any code other than 3, 4 and 18 is ignored.
            if (length == 1) {
                int keyCode = values[0];
                if (keyCode == 3) {
                    // Home key -> GLOBAL_ACTION_HOME
                    MyCarControlService.ControlLogger controlLogger2 = MyCarControlService.logger;
                    AccessibilityService accessibilityService2 = MyCarControlService.instance;
                    if (accessibilityService2 != null) {
                        accessibilityService2.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                    }
                } else if (keyCode == 4) {
                    // Back key -> GLOBAL_ACTION_BACK
                    MyCarControlService.ControlLogger controlLogger3 = MyCarControlService.logger;
                    AccessibilityService accessibilityService3 = MyCarControlService.instance;
                    if (accessibilityService3 != null) {
                        accessibilityService3.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    }
                } else if (keyCode == 18) {
                    // -> GLOBAL_ACTION_RECENTS
                    MyCarControlService.ControlLogger controlLogger4 = MyCarControlService.logger;
                    AccessibilityService accessibilityService4 = MyCarControlService.instance;
                    if (accessibilityService4 != null) {
                        accessibilityService4.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    }
                }
                return;
            }
            // Any length other than 1 or 4 is ignored.
            if (length != 4) {
                return;
            }
            int action = values[0];
            int pointerId = values[1];
            // Coordinates arrive as percentages of the screen size. For example, 50 on a screen
            // 1080 pixels wide gives x = 1080 * 50 / 100 = 540. Integer division truncates, so 33
            // gives 356 rather than 356.4.
            int x = DeviceUtils.getRealScreenWidth() * values[2] / 100;
            int y = DeviceUtils.getDisplayHeight() * values[3] / 100;
            // Actions use the MotionEvent constants; any action not matched below, such as
            // ACTION_MOVE, extends the pointer's path.
            if (action == MotionEvent.ACTION_DOWN) {
                // A new gesture reuses a pooled bean when one is available, and every stroke is
                // cleared so nothing from the previous gesture is sent again.
                currentGesture = freeQueue.poll();
                if (currentGesture == null) {
                    // When the pool is empty a fresh bean is built.
                    currentGesture = new PointerListGestureActionBean(null, 1);
                }
                PointerListGestureActionBean pointerListGestureActionBean = currentGesture;
                if (pointerListGestureActionBean != null) {
                    for (GestureAction gestureAction : pointerListGestureActionBean.gestureActionBeanList.values()) {
                        gestureAction.startTime = 0;
                        gestureAction.duration = 50;
                        gestureAction.valid = false;
                        gestureAction.path.reset();
                    }
                }
                PointerListGestureActionBean pointerListGestureActionBean2 = currentGesture;
                if (pointerListGestureActionBean2 == null) {
                    return;
                }
                // Pointer ids with no entry in the bean's map are dropped, so the bean decides
                // which pointers can be tracked.
                GestureAction gestureAction2 = pointerListGestureActionBean2.gestureActionBeanList.get(pointerId);
                if (gestureAction2 == null) {
                    return;
                }
                Path path = gestureAction2.path;
                path.reset();
                path.moveTo((float) x, (float) y);
                gestureAction2.valid = true;
                gestureAction2.startTime = 0;
                // The first pointer starts at offset 0, and later pointers measure their start
                // from this time.
                gestureStartTime = System.currentTimeMillis();
            } else if (action == MotionEvent.ACTION_UP) {
                PointerListGestureActionBean pointerListGestureActionBean6 = currentGesture;
                if (pointerListGestureActionBean6 == null) {
                    return;
                }
                GestureAction gestureAction6 = pointerListGestureActionBean6.gestureActionBeanList.get(pointerId);
                if (gestureAction6 == null) {
                    return;
                }
                // Ends the path at the release point before the gesture is queued.
                Path path4 = gestureAction6.path;
                path4.lineTo((float) x, (float) y);
                Long l2 = lastTouchTimes.get(pointerId);
                // Time since this pointer went down, or 100 ms if no down was recorded; e.g. down
                // at 1000 and up at 1250 gives 250. Packets that arrive together give at least 1 ms,
                // as a stroke needs a positive duration.
                gestureAction6.duration = l2 == null ? 100 : Math.max(1, System.currentTimeMillis() - l2.longValue());
                com.base.util.log.LogUtils.log("sendEvent GestureActionBean  = " + gestureAction6);
                try {
                    // The queue was created without a capacity bound, so in practice the offer
                    // does not wait.
                    pendingQueue.offer(pointerListGestureActionBean6, 100, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return;
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                PointerListGestureActionBean pointerListGestureActionBean3 = currentGesture;
                if (pointerListGestureActionBean3 == null) {
                    return;
                }
                GestureAction gestureAction3 = pointerListGestureActionBean3.gestureActionBeanList.get(pointerId);
                if (gestureAction3 == null) {
                    return;
                }
                Path path2 = gestureAction3.path;
                path2.reset();
                gestureAction3.valid = true;
                // Start offset from the first pointer. For example, a first down at 1000 ms and
                // this one at 1120 ms give a startTime of 120.
                gestureAction3.startTime = System.currentTimeMillis() - gestureStartTime;
                path2.moveTo((float) x, (float) y);
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                PointerListGestureActionBean pointerListGestureActionBean4 = currentGesture;
                if (pointerListGestureActionBean4 == null) {
                    return;
                }
                GestureAction gestureAction4 = pointerListGestureActionBean4.gestureActionBeanList.get(pointerId);
                if (gestureAction4 == null) {
                    return;
                }
                Path path3 = gestureAction4.path;
                // Uses the same duration rule as ACTION_UP, but nothing is queued; the gesture is
                // sent only when the last pointer's ACTION_UP arrives.
                Long l = lastTouchTimes.get(pointerId);
                long duration = l == null ? 100 : Math.max(1, System.currentTimeMillis() - l.longValue());
                // moveTo starts a new contour here, instead of drawing a line to the release
                // point.
                path3.moveTo((float) x, (float) y);
                gestureAction4.duration = duration;
                return;
            } else {
                PointerListGestureActionBean pointerListGestureActionBean5 = currentGesture;
                if (pointerListGestureActionBean5 == null) {
                    return;
                }
                GestureAction gestureAction5 = pointerListGestureActionBean5.gestureActionBeanList.get(pointerId);
                if (gestureAction5 == null) {
                    return;
                }
                // A move draws a straight segment from the pointer's previous point to this one.
                gestureAction5.path.lineTo((float) x, (float) y);
                return;
            }
            // Only the ACTION_DOWN and ACTION_POINTER_DOWN branches reach this line, because every
            // other branch returns, so it records each pointer's down time for the release
            // branches.
            lastTouchTimes.put(pointerId, System.currentTimeMillis());
        }
    }
}
