/*
 * Calls the hidden static display methods of android.view.SurfaceControl through reflection, one
 * wrapper per method, each looking the method up by name and parameter types on every call. A
 * display made with createDisplay is given its surface, projection and layer stack, and these set
 * calls are made between openTransaction and closeTransaction so they are applied together. Every
 * wrapper passes on the reflection exceptions; errors thrown by the hidden method itself arrive
 * wrapped in InvocationTargetException.
 */
package com.priledor.adbserver.wrappers;

import android.graphics.Rect;
import android.os.IBinder;
import android.view.Surface;

import java.lang.reflect.InvocationTargetException;

/**
 * Reflection over the hidden static display calls of android.view.SurfaceControl. From Android 14
 * on the display calls are gone, so they throw NoSuchMethodException there.
 */
public final class SurfaceControl {
    private static Object call(String name, Class<?>[] types, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The receiver is null because every target method is static.
        return android.view.SurfaceControl.class.getMethod(name, types).invoke(null, args);
    }

    public static IBinder createDisplay(String name, boolean secure)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Returns the token that the other calls use to name this display.
        return (IBinder) call("createDisplay", new Class<?>[]{String.class, boolean.class}, name, secure);
    }

    public static void destroyDisplay(IBinder display)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        call("destroyDisplay", new Class<?>[]{IBinder.class}, display);
    }

    public static void openTransaction() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        call("openTransaction", new Class<?>[0]);
    }

    public static void closeTransaction() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        call("closeTransaction", new Class<?>[0]);
    }

    public static void setDisplaySurface(IBinder display, Surface surface)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        call("setDisplaySurface", new Class<?>[]{IBinder.class, Surface.class}, display, surface);
    }

    /**
     * layerStackRect is the part of the layer stack that is captured, and displayRect is where it
     * lands on the display's surface.
     */
    public static void setDisplayProjection(IBinder display, int orientation, Rect layerStackRect, Rect displayRect)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        call("setDisplayProjection", new Class<?>[]{IBinder.class, int.class, Rect.class, Rect.class},
                display, orientation, layerStackRect, displayRect);
    }

    /**
     * The layer stack chooses whose content the display shows, for example the value DeviceManager
     * read from the display being mirrored.
     */
    public static void setDisplayLayerStack(IBinder display, int layerStack)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        call("setDisplayLayerStack", new Class<?>[]{IBinder.class, int.class}, display, layerStack);
    }
}
