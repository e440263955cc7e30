/*
 * Freezes one display's rotation at a given value by calling the window manager service's
 * freezeDisplayRotation through reflection, trying the form that also takes a caller tag string
 * before falling back to the two-int form.
 */
package com.priledor.adbserver.wrappers;

import android.content.Context;
import android.os.ServiceManager;
import android.view.IWindowManager;

/** Reflection over IWindowManager.freezeDisplayRotation, whose signature changed in Android 14. */
public final class WindowManager {
    public static void freezeRotation(int displayId, int rotation) throws ReflectiveOperationException {
        IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
        try {
            IWindowManager.class.getMethod("freezeDisplayRotation", int.class, int.class, String.class)
                    .invoke(wm, displayId, rotation, "adbserver");
        } catch (NoSuchMethodException e) {
            // Only a missing three-argument method leads here; an exception thrown inside the
            // invoked call is not retried and propagates to the caller.
            IWindowManager.class.getMethod("freezeDisplayRotation", int.class, int.class)
                    .invoke(wm, displayId, rotation);
        }
    }
}
