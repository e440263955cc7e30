/*
 * Shows the loading float window used while a car connection starts. It also holds the static drag
 * flag that the drag-toggle and port-settings listeners share. The window is built from the
 * loading layout, tagged so other code can hide or dismiss it by name, placed near the left edge,
 * centred vertically, and shown with the ALL_TIME pattern.
 */
package app.car.control;

import com.lzf.easyfloat.utils.LifecycleUtils;

import com.lzf.easyfloat.enums.ShowPattern;

import com.lzf.easyfloat.anim.DefaultAnimator;

import com.lzf.easyfloat.EasyFloat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.video.device.DeviceUtils;
import com.priledor.mycar.R;

import java.lang.ref.WeakReference;

public final class LoadingFloatHelper {
    public static boolean dragEnabled;

    public static final void showLoadingFloat(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.float_view_car_start_loading, null);
        EasyFloat.Builder floatWindowBuilder;
        if (context instanceof Activity) {
            floatWindowBuilder = new EasyFloat.Builder(context);
        } else {
            // Prefer the current top activity, fall back to the given context
            Activity activity = LifecycleUtils.getTopActivity();
            floatWindowBuilder = new EasyFloat.Builder(activity != null ? activity : context);
        }
        floatWindowBuilder.setLayout(view);
        floatWindowBuilder.setShowPattern(ShowPattern.ALL_TIME);
        floatWindowBuilder.setMatchParent(false, false);
        floatWindowBuilder.setTag("FLOAT_LOADING_DIALOG");
        // x is 75 dp. y centres a 240 dp tall window: for example, on a 2400 px screen at 3 px per
        // dp, 1200 - 360 = 840.
        floatWindowBuilder.setLocation(DeviceUtils.dpToPx(75.0f), (DeviceUtils.getScreenHeight() / 2) - (DeviceUtils.dpToPx(240.0f) / 2));
        floatWindowBuilder.setAnimator(new DefaultAnimator(300L));
        // Dragging is always on for this window, whatever dragEnabled holds.
        floatWindowBuilder.setDragEnable(true);
        floatWindowBuilder.show();
    }
}
