/*
 * A shared, stateless Runnable that hides the video and confirm float windows through the
 * EasyFloat window manager. It hides them rather than dismissing them, so they stay registered
 * under their tags.
 */
package app.car.control;

import com.lzf.easyfloat.core.FloatingWindowManager;

import com.priledor.mycar.car.CarService;

public final class HideFloatsTask implements Runnable {
    public static final HideFloatsTask INSTANCE = new HideFloatsTask();

    @Override
    public final void run() {
        FloatingWindowManager floatManager = FloatingWindowManager.INSTANCE;
        floatManager.visible(false, "FLOAT_VIDEO_DIALOG", false);
        floatManager.visible(false, "FLOAT_CONFIRM_DIALOG", false);
    }

    public HideFloatsTask() {
    }
}
