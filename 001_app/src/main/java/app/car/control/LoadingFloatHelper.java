package app.car.control;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.video.device.DeviceUtils;
import com.priledor.mycar.R;

import java.lang.ref.WeakReference;

/**
 * dragEnabled is shared state for the video float's drag toggle; this class only resets and reads
 * it elsewhere.
 */
public final class LoadingFloatHelper {
    public static boolean dragEnabled;

    public static final void showLoadingFloat(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.float_view_car_start_loading, null);
        j.r.a.a.a_2 floatWindowBuilder;
        // A non-activity context falls back to the top activity when one is still referenced.
        if (context instanceof Activity) {
            floatWindowBuilder = new j.r.a.a.a_2(context);
        } else {
            // Prefer the current top activity, fall back to the given context
            WeakReference<Activity> topActivity = j.r.a.h.f.c;
            Activity activity = topActivity == null ? null : topActivity.get();
            floatWindowBuilder = new j.r.a.a.a_2(activity != null ? activity : context);
        }
        j.r.a.a.a_2.d(floatWindowBuilder, view, null, 2);
        floatWindowBuilder.g(j.r.a.e.a.ALL_TIME);
        floatWindowBuilder.f(false, false);
        // Other tasks close this float by this tag.
        floatWindowBuilder.b.setFloatTag("FLOAT_LOADING_DIALOG");
        // Places it 75 dp from the left and vertically centres a 240 dp block, e.g. 1920 px high
        // at 3x density gives 960 - 360 = 600.
        floatWindowBuilder.e(DeviceUtils.dpToPx(75.0f), (DeviceUtils.getScreenHeight() / 2) - (DeviceUtils.dpToPx(240.0f) / 2));
        floatWindowBuilder.b.setFloatAnimator(new j.r.a.c.d(300L));
        floatWindowBuilder.b.setDragEnable(true);
        floatWindowBuilder.h();
    }
}
