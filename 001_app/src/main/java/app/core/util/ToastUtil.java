package app.core.util;

import android.widget.Toast;

import j.i.a.a.h;

public class ToastUtil {

    /**
     * Uses the application context from h.c(); the caller needs a thread with a Looper.
     */
    public static void showToast(String msg) {
        Toast.makeText(h.c(), msg, Toast.LENGTH_SHORT).show();
    }
}
