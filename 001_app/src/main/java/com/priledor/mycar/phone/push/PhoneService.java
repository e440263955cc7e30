/*
 * Foreground service that owns the car connection's lifetime on the phone. onCreate sets the
 * static running flag, initializes a CommonPhoneManager, promotes itself to the foreground under a
 * high-importance channel on Android O and later, then starts the shared CarConfig and publishes a
 * PhoneServiceHolder wrapping this service in CarConfig.phoneHolder. onStartCommand either stops
 * the service when the stop extra is true or calls CarConfig start again. onDestroy clears
 * CarConfig's static connection state before releasing it. Orientation changes are re-posted on
 * the default EventBus.
 */
package com.priledor.mycar.phone.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.priledor.base.event.ScreenDirectionChangedEvent;
import com.priledor.mycar.R;

import app.capture.CommonPhoneManager;
import app.capture.PhoneServiceHolder;
import app.core.AppConfig;
import app.core.usb.CarConfig;
import com.base.util.log.LogUtils;
import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class PhoneService extends Service {

    public CommonPhoneManager serviceHelper = new CommonPhoneManager();

    /**
     * Static so that other code can check whether an instance is alive; it is true from onCreate
     * until the end of onDestroy.
     */
    public static boolean running = false;

    public Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.log("PhoneService onCreate 0 ");

        context = this;
        running = true;
        serviceHelper.init(this);

        // Below Android O no channel is created and startForeground is not called, so on those
        // versions the service runs as an ordinary started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "com.example.mycaronphone.PhoneService";
            String channelName = getString(R.string.app_name);
            NotificationChannel chan = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            Notification notification = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID).build();
            // The notification is built with nothing but the channel id; the id passed to
            // startForeground must not be 0.
            startForeground(1, notification);
        }

        LogUtils.log("PhoneService init 0 ");

        CarConfig.instance.start(context);
        CarConfig.phoneHolder = new PhoneServiceHolder(this);

        LogUtils.log("PhoneService init 1");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("PhoneService onDestroy");
        CarConfig carConfig = CarConfig.instance;
        Context serviceContext = context;
        CarConfig.started = false;
        // Pending callbacks on the shared handler are dropped first, so queued work cannot run
        // after the fields below have been set to null.
        Handler handler = CarConfig.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        try {
            serviceContext.unregisterReceiver(carConfig.getReceiver());
        } catch (Exception e) {
            // the receiver may not have been registered
        }
        CarConfig.connected.set(false);
        CarConfig.listener = null;
        CarConfig.callback = null;
        CarConfig.session = null;
        CarConfig.connection = null;
        carConfig.release();
        running = false;
        serviceHelper.destroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.log("onConfigurationChanged 111 ---");
        int orientation = newConfig.orientation;

        String sdCardPath = AppConfig.sdCardPath;

        EventBus.getDefault().post(new ScreenDirectionChangedEvent(newConfig.orientation));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The platform passes a null intent when it restarts a sticky service, and a null intent
        // skips both branches; in that case CarConfig start runs only from onCreate.
        if (intent != null) {

            if (intent.getBooleanExtra("INTENT_KEY_STOP", false)){
                LogUtils.log("PhoneService onStartCommand stop self ");
                stopSelf();
            }else {
                // On a first launch this repeats the start already made in onCreate, so start is
                // called twice.
                CarConfig.instance.start(context);
                LogUtils.log("PhoneService onStartCommand 0 ");
            }
        }

        // The inherited result is Service's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
