/*
 * Runs as a notification listener so it can register a RemoteController with AudioManager. It
 * turns EventBus control events into media key presses and passes the player's status callbacks on
 * to one listener. onCreate registers with EventBus, goes foreground with its own channel on
 * Android O and later, and registers the controller; if that fails it shows a toast and stops
 * itself. Code that binds with a non-system action gets the service through MusicBinder and can
 * set clientUpdateListener. An exit event stops the service, and onDestroy undoes both
 * registrations.
 */
package com.priledor.mycar.phone.diffscreen.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.KeyEvent;

import com.priledor.base.event.ExitAppEvent;
import com.priledor.base.event.MusicControlEvent;
import com.priledor.mycar.R;

import com.base.util.log.LogUtils;
import app.core.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicNotificationListenerService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    public static final int DEFAULT_VALUE = 0;

    public RemoteController remoteController;

    public String logTag = MusicNotificationListenerService.class.getSimpleName();

    /**
     * Receives every RemoteController callback this service gets; while it is null, those updates
     * are dropped.
     */
    public RemoteController.OnClientUpdateListener clientUpdateListener;

    public MusicBinder binder = new MusicBinder();

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNM = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel
                    ("com.example.mycaronphone.MusicNotificationListenerService",
                            getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH);
            mNM.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(getApplicationContext()
                    , "com.example.mycaronphone.MusicNotificationListenerService");
            builder.setSmallIcon(R.drawable.normal_app_music);
            Notification notification = builder.build();
            // startForeground is called only on O and later; the channel must exist before a
            // notification that names it is shown.
            startForeground(1, notification);
        }

        remoteController = new RemoteController(this, this);

        boolean remoteControlClientRegistered = false;

        AudioManager audioManager = null;
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // A NullPointerException or SecurityException here is swallowed and leaves the flag
            // false, so it ends in the failure branch below.
            remoteControlClientRegistered = audioManager.registerRemoteController(remoteController);
        } catch (NullPointerException | SecurityException e) {
        }

        if (remoteControlClientRegistered) {
            try {
                // Asks for artwork of up to 100 x 100 px and position checks; an
                // IllegalArgumentException is only printed and the service keeps running.
                remoteController.setArtworkConfiguration(100, 100);
                remoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else {
            ToastUtil.showToast("音乐播放器初始化失败");

            stopSelf();
        }
    }

    /**
     * Sends a full press as a key-down then a key-up event for keyCode. Both events are sent even
     * if the first is refused. The result is true only when both were accepted, and false when no
     * controller exists.
     */
    public boolean sendMediaKey(int keyCode) {

        boolean success = false;

        if (remoteController != null) {

            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);

            boolean down = remoteController.sendMediaKeyEvent(event);

            event = new KeyEvent(KeyEvent.ACTION_UP, keyCode);

            boolean up = remoteController.sendMediaKeyEvent(event);

            success = down && up;
        }

        return success;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with SERVICE_INTERFACE to deliver notifications; other binds get the
        // service itself.
        if (SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    @Override
    public void onClientChange(boolean b) {

        // Each client callback forwards to clientUpdateListener with the same arguments when one
        // is set.
        if (clientUpdateListener != null) {

            clientUpdateListener.onClientChange(b);
        }
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {

        if (clientUpdateListener != null) {

            clientUpdateListener.onClientMetadataUpdate(metadataEditor);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {

        if (clientUpdateListener != null) {

            clientUpdateListener.onClientPlaybackStateUpdate(state);

        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {

        if (clientUpdateListener != null) {

            clientUpdateListener.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs,
                    speed);

        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {

        if (clientUpdateListener != null) {

            clientUpdateListener.onClientTransportControlUpdate(transportControlFlags);

        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Undoes onCreate's EventBus registration so no more control events reach a stopped
        // service.
        EventBus.getDefault().unregister(this);
        if (remoteController != null) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).unregisterRemoteController(remoteController);
        }

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // Posted and removed notifications are only logged; nothing else here reacts to them.
        Log.e(logTag, "onNotificationPosted...");
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.e(logTag, "onNotificationRemoved...");
    }

    /**
     * Runs on the main thread. Control types 1 to 4 map to play, play/pause, next and previous;
     * any other type returns without sending a key. Example: type 3 becomes KEYCODE_MEDIA_NEXT,
     * sent as a down and an up event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicControlEvent musicControlEvent) {

        if (musicControlEvent != null) {

            int controlType = musicControlEvent.getControlType();

            int keyCode = DEFAULT_VALUE;

            switch (controlType) {

                //播放暂停
                case 2:
                    keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
                    break;

                //下一首
                case 3:
                    keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
                    break;

                //上一首
                case 4:
                    keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                    break;

                //播放
                case 1:
                    keyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
                    break;

                default:
                    return;
            }

            sendMediaKey(keyCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitAppEvent(ExitAppEvent exitAppEvent) {

        LogUtils.log("MusicNotificationListenerService onExitAppEvent");

        // Any ExitAppEvent stops the service, on the main thread.
        stopSelf();

    }


    /**
     * Returned from `onBind` for binds other than the system's; it hands out the service.
     */
    public class MusicBinder extends Binder {
        /**
         * Returns the running service instance itself, so the binder's holder uses its public
         * methods and fields directly.
         */
        public MusicNotificationListenerService getService() {
            return MusicNotificationListenerService.this;
        }

    }

}
