package app.core.util;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtil {

    /**
     * Uses the application context from Utils.getApp(); the caller needs a thread with a Looper.
     */
    public static void showToast(String msg) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
