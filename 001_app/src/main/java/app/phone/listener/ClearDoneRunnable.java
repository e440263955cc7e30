/*
 * Shows a toast saying that clearing succeeded. The shared INSTANCE holds no state, so it can be
 * posted any number of times.
 */
package app.phone.listener;

import com.priledor.mycar.phone.view.SettingActivity;

import app.core.util.ToastUtil;

/**
 * Tells the user that clearing has finished.
 */
public final class ClearDoneRunnable implements Runnable {

    public static final ClearDoneRunnable INSTANCE = new ClearDoneRunnable();

    @Override
    public final void run() {
        ToastUtil.showToast("清除成功");
    }
}
