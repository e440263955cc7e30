/*
 * Feeds control packets to the phone's accessibility service the way car messages reach it, as a
 * broadcast holding raw bytes, and checks what the service does with them. One-byte packets are
 * key codes that become global actions. Four-byte packets hold an action, a pointer index and x
 * and y as percents of the screen, and the service's gesture manager gathers each touch sequence
 * into one gesture. Dispatch can come after sendFromCar returns, so the tests poll the shadow's
 * recorded gestures instead of asserting at once.
 */
package com.priledor.mycar.phone.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAccessibilityService;

import java.util.List;

import app.video.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class MyCarControlServiceTest {
    /**
     * Field initializers run for each test instance, so every test gets a newly created service,
     * which tearDown destroys.
     */
    private final ServiceController<MyCarControlService> controller = Robolectric.buildService(MyCarControlService.class).create();
    private final MyCarControlService service = controller.get();

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** As CommonPhoneManager hands on a control message from the car. */
    private void sendFromCar(byte... data) throws InterruptedException {
        // The action and extra key must match what the service's receiver listens for, or the
        // packet is never seen.
        Intent intent = new Intent("com.example.mycarBROADCAST_INTENT_KEY_CONTROL_DATA");
        intent.putExtra("com.example.mycarINTENT_KEY_CONTROL_DATA", data);
        service.sendBroadcast(intent);
        // Packets that arrive together are handled within the same millisecond.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<GestureDescription> gesturesAfterWaiting(int count) throws InterruptedException {
        ShadowAccessibilityService shadow = shadowOf(service);
        // Up to 200 polls of 10 ms, about 2 s, for the count to be reached; the list is returned
        // either way so callers can check its size.
        for (int i = 0; i < 200 && shadow.getGesturesDispatched().size() < count; i++) {
            Thread.sleep(10);
        }
        return shadow.getGesturesDispatched().stream().map(d -> d.description()).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void carKeysBecomeHomeBackAndRecents() throws Exception {
        // Codes 3, 4 and 18 give home, back and recents; 7 adds no global action, since exactly
        // three are expected.
        sendFromCar((byte) 3);
        sendFromCar((byte) 4);
        sendFromCar((byte) 18);
        sendFromCar((byte) 7);
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_BACK,
                AccessibilityService.GLOBAL_ACTION_RECENTS), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void touchSequenceBecomesOneGestureScaledToTheScreen() throws Exception {
        sendFromCar((byte) 0, (byte) 0, (byte) 10, (byte) 20);
        sendFromCar((byte) 2, (byte) 0, (byte) 50, (byte) 50);
        sendFromCar((byte) 1, (byte) 0, (byte) 90, (byte) 80);

        List<GestureDescription> gestures = gesturesAfterWaiting(1);
        assertEquals(1, gestures.size());
        assertEquals(1, gestures.get(0).getStrokeCount());
        RectF bounds = new RectF();
        gestures.get(0).getStroke(0).getPath().computeBounds(bounds, true);
        int width = DeviceUtils.getRealScreenWidth();
        int height = DeviceUtils.getDisplayHeight();
        // With x at 10 and 90 percent and y at 20 and 80, the path's bounds must cover those
        // fractions of the real screen width and display height; the move to 50,50 lies inside
        // them.
        assertEquals(width * 10 / 100, bounds.left, 0.5f);
        assertEquals(width * 90 / 100, bounds.right, 0.5f);
        assertEquals(height * 20 / 100, bounds.top, 0.5f);
        assertEquals(height * 80 / 100, bounds.bottom, 0.5f);
    }

    @Test
    public void aRefusedGestureDoesNotHoldBackTheNextOne() throws Exception {
        shadowOf(service).setCanDispatchGestures(false);
        // The free-queue size before the refused gesture; the wait below ends once it changes,
        // showing the manager has handled that gesture.
        int freed = service.gestureManager.freeQueue.size();
        sendFromCar((byte) 0, (byte) 0, (byte) 10, (byte) 20);
        sendFromCar((byte) 1, (byte) 0, (byte) 90, (byte) 80);
        for (int i = 0; i < 200 && service.gestureManager.freeQueue.size() == freed; i++) Thread.sleep(10);
        assertEquals(0, shadowOf(service).getGesturesDispatched().size());

        // With dispatch allowed again, the same down-up sequence must produce exactly one gesture.
        shadowOf(service).setCanDispatchGestures(true);
        sendFromCar((byte) 0, (byte) 0, (byte) 10, (byte) 20);
        sendFromCar((byte) 1, (byte) 0, (byte) 90, (byte) 80);
        assertEquals(1, gesturesAfterWaiting(1).size());
    }

    @Test
    public void twoPointersGiveTwoStrokes() throws Exception {
        // Pointer 0 goes down, pointer 1 goes down (5), moves and lifts (6), then pointer 0 lifts,
        // ending the sequence as one gesture with a stroke per pointer.
        sendFromCar((byte) 0, (byte) 0, (byte) 10, (byte) 10);
        sendFromCar((byte) 5, (byte) 1, (byte) 60, (byte) 60);
        sendFromCar((byte) 2, (byte) 1, (byte) 70, (byte) 70);
        sendFromCar((byte) 6, (byte) 1, (byte) 80, (byte) 80);
        sendFromCar((byte) 1, (byte) 0, (byte) 20, (byte) 20);

        List<GestureDescription> gestures = gesturesAfterWaiting(1);
        assertEquals(2, gestures.get(0).getStrokeCount());
    }
}
