/*
 * Forces the screen orientation by placing an invisible zero-size overlay window whose layout
 * params request a given orientation. Callers go through startWithOrientation, which passes the
 * value as the "orientation" extra. Each start swaps in a fresh overlay, and stopping the service
 * removes it, which releases the orientation.
 */
package com.priledor.mycar.phone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class ChangeOrientationService extends Service {

    public final IBinder binder = new LocalBinder();
    public View overlayView;

    /**
     * The value ends up in WindowManager.LayoutParams.screenOrientation, so it takes the
     * platform's ActivityInfo screen orientation constants.
     */
    public static void startWithOrientation(Context context, int screenOrientation) {
        Intent intent = new Intent(context, ChangeOrientationService.class);
        intent.putExtra("orientation", screenOrientation);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WindowManager windowManager = (WindowManager) getSystemService(ChangeOrientationService.WINDOW_SERVICE);
        // A start without the extra gets 0, which the platform treats as landscape.
        OrientationLayoutParams params = new OrientationLayoutParams(intent.getIntExtra("orientation", 0));
        // One overlay at a time: a new start replaces the last one. The service stays started
        // while its overlay holds the orientation, and onDestroy removes it.
        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }
        overlayView = new View(this);
        windowManager.addView(overlayView, params);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (overlayView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlayView);
            overlayView = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
    }

    /**
     * Width and height are 0, so the window covers nothing, and FLAG_NOT_FOCUSABLE leaves input
     * focus with the app underneath. Before Android O the older system overlay type is used,
     * because TYPE_APPLICATION_OVERLAY exists only from O on.
     */
    public class OrientationLayoutParams extends WindowManager.LayoutParams {
        public OrientationLayoutParams(int screenOrientation) {
            super(0, 0, Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    ? TYPE_SYSTEM_OVERLAY
                    : TYPE_APPLICATION_OVERLAY, FLAG_FULLSCREEN
                    | FLAG_NOT_FOCUSABLE, PixelFormat.RGBX_8888);
            gravity = Gravity.TOP;
            this.screenOrientation = screenOrientation;
        }
    }
}
