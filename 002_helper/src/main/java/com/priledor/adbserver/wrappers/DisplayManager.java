/*
 * Builds a mirroring virtual display without a Context or a MediaProjection. A config is built
 * that auto-mirrors the given display at the given size, and the hidden createVirtualDisplay
 * overload is called on DisplayManagerGlobal by reflection, with a context whose only job is to
 * report the shell's package name. The surface may be null and be set on the display later.
 */
package com.priledor.adbserver.wrappers;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;
import android.media.projection.MediaProjection;
import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * A virtual display that mirrors another, as the hidden static DisplayManager.createVirtualDisplay
 * makes it, asked of DisplayManagerGlobal (its Android 14+ form, by reflection) in the name of the
 * shell's package, since this process has no Context.
 */
public final class DisplayManager {
    public static VirtualDisplay createVirtualDisplay(String name, int width, int height, int displayIdToMirror,
                                                      Surface surface) throws ReflectiveOperationException {
        // Density is passed as 1, and AUTO_MIRROR together with the display id makes the new
        // display copy that display's content.
        VirtualDisplayConfig.Builder config = new VirtualDisplayConfig.Builder(name, width, height, 1)
                .setFlags(android.hardware.display.DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR)
                .setDisplayIdToMirror(displayIdToMirror);
        if (surface != null) config.setSurface(surface);
        // Only getPackageName is overridden; any other Context call on this wrapper has no base
        // context to go to.
        Context shell = new ContextWrapper(null) {
            @Override
            public String getPackageName() {
                return "com.android.shell";
            }
        };
        // The lookup fails with NoSuchMethodException where this five-argument overload is absent;
        // projection, callback and executor are all passed as null.
        return (VirtualDisplay) DisplayManagerGlobal.class.getMethod("createVirtualDisplay", Context.class,
                        MediaProjection.class, VirtualDisplayConfig.class, VirtualDisplay.Callback.class, Executor.class)
                .invoke(DisplayManagerGlobal.getInstance(), shell, null, config.build(), null, null);
    }
}
