package app.car.control;

import com.priledor.mycar.car.CarService;

/**
 * Hides the video and confirm floats by tag.
 */
public final class HideFloatsTask implements Runnable {
    public static final HideFloatsTask INSTANCE = new HideFloatsTask();

    @Override
    public final void run() {
        int i = CarService.phoneWidth;
        j.r.a.d.h floatManager = j.r.a.d.h.a;
        floatManager.c(false, "FLOAT_VIDEO_DIALOG", false);
        floatManager.c(false, "FLOAT_CONFIRM_DIALOG", false);
    }

    public HideFloatsTask() {
    }
}
