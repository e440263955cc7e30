/*
 * Turns a received broadcast into an exit request on a CarServiceListener; the context is kept for
 * registering the receiver, and the listener is read only when a broadcast arrives.
 */
package app.car.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.service.listener.CarServiceListener;

/**
 * Watches for the car's screen going off (SCREEN_OFF) and the app's own exit broadcast
 * (ACTION_CAR_EXIT_APPLICATION); either one hands on to the callback.
 */
public class ScreenHelper {
    public final Context context;
    public IntentFilter intentFilter;
    public ScreenReceiver receiver;
    public CarServiceListener callback;

    public ScreenHelper(Context context) {
        this.context = context;
    }

    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's action is never examined, so any broadcast this receiver gets counts as
            // an exit; with no callback set, the broadcast is dropped.
            if (callback != null) {
                callback.onExitRequested();
            }
        }
    }
}
