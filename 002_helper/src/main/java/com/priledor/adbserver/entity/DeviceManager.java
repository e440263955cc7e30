/*
 * Holds what the encoder needs to know about one display. The constructor reads the logical size,
 * a video size rounded down to multiples of 8, and the layer stack from DisplayManagerGlobal.
 * setOnDeviceListener registers a rotation watcher with the window manager service that reads
 * these values again and then notifies the listener. The values are volatile because rotation
 * callbacks update them on a binder thread while other threads read them.
 */
package com.priledor.adbserver.entity;

import android.content.Context;
import android.hardware.display.DisplayManagerGlobal;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Pair;
import android.view.DisplayInfo;
import android.view.IRotationWatcher;
import android.view.IWindowManager;

import com.priledor.adbserver.utils.L;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The display being encoded: its sizes and layer stack, read from the display service, and its rotations. */
public final class DeviceManager {
    public interface OnDeviceListener {
        void onRotationChanged();
    }

    /** Display id -> id of the virtual display that mirrors it (mirror mode). */
    public static final Map<Integer, Integer> display2virtualDisplay = new ConcurrentHashMap<>();

    /**
     * A random id, different for each instance.
     */
    public final String uuid = UUID.randomUUID().toString();
    public final int displayId;
    public volatile boolean isMirrorMode;
    public volatile Pair<Integer, Integer> deviceSize;
    public volatile Pair<Integer, Integer> videoSize;
    public volatile int layerStack;

    public DeviceManager(int displayId) {
        this.displayId = displayId;
        // Sizes and layer stack are valid from the moment the object is built.
        readDisplay();
    }

    private void readDisplay() {
        DisplayInfo info = DisplayManagerGlobal.getInstance().getDisplayInfo(displayId);
        deviceSize = new Pair<>(info.logicalWidth, info.logicalHeight);
        // AVC encoders want sizes in multiples of 8.
        videoSize = new Pair<>(info.logicalWidth & ~7, info.logicalHeight & ~7);
        layerStack = info.layerStack;
    }

    /** Re-reads the display and calls the listener on each rotation of the display. */
    public void setOnDeviceListener(OnDeviceListener listener) {
        try {
            IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
            // The values are read again before the listener runs, so the listener always sees the
            // new sizes.
            wm.watchRotation(new IRotationWatcher.Stub() {
                @Override
                public void onRotationChanged(int rotation) {
                    readDisplay();
                    listener.onRotationChanged();
                }
            }, displayId);
        } catch (RemoteException e) {
            // On failure this is only logged, and the listener is never called.
            L.e("watchRotation error", e);
        }
    }
}
