/*
 * onCreate publishes the service in the static instance, registers controlReceiver for the control
 * broadcast, and starts a GestureDispatch thread over the shared GestureManager. Each broadcast's
 * byte array goes to handleTouchData. onDestroy clears instance, stops dispatching through
 * gestureManager.running, and unregisters the receiver. Accessibility events and interrupts are
 * ignored.
 */
package com.priledor.mycar.phone.control;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import com.base.util.log.LogUtils;

import app.lan.comm.GestureDispatchRunnable;
import app.lan.comm.GestureManager;

/**
 * The accessibility service through which the car controls the phone: key and touch messages come
 * from CommonPhoneManager's control broadcast and become global actions and dispatched gestures.
 */
public class MyCarControlService extends AccessibilityService {
    /**
     * A static handle to the running service: null before onCreate and after onDestroy.
     */
    public static MyCarControlService instance;
    public static final ControlLogger logger = new ControlLogger();
    public boolean autoClickEnabled;
    public final GestureManager gestureManager = new GestureManager();

    public final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the byte-array extra is dropped.
            byte[] data = intent.getByteArrayExtra("com.example.mycarINTENT_KEY_CONTROL_DATA");
            if (data != null) {
                gestureManager.handleTouchData(data);
            }
        }
    };

    public static final class ControlLogger {
        public void log(String msg) {
            LogUtils.log(msg);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IntentFilter filter = new IntentFilter("com.example.mycarBROADCAST_INTENT_KEY_CONTROL_DATA");
        // API 33 added the export flag for runtime receivers. RECEIVER_NOT_EXPORTED keeps other
        // apps from delivering to this one.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, filter);
        }
        // The thread is not kept; onDestroy signals it only through gestureManager.running.
        new Thread(new GestureDispatchRunnable(gestureManager), "GestureDispatch").start();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        instance = null;
        gestureManager.running.set(false);
        unregisterReceiver(controlReceiver);
        super.onDestroy();
    }
}
