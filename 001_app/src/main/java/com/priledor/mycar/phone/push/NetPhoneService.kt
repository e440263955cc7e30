/*
 * Foreground service that links LAN communication to a CommonPhoneManager helper. Incoming data
 * goes to the helper, and losing the connection makes the helper exit the app. The helper is
 * initialised in onCreate and the LAN listener is attached on each onStartCommand. onDestroy stops
 * LAN communication, detaches the listener and destroys the helper. Orientation changes are posted
 * on EventBus as ScreenDirectionChangedEvent.
 */
package com.priledor.mycar.phone.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.IBinder
import app.capture.CommonPhoneManager
import app.core.AppConfig
import app.lan.comm.LanCommManager
import com.base.util.log.LogUtils
import com.priledor.base.event.ScreenDirectionChangedEvent
import com.priledor.mycar.R
import org.greenrobot.eventbus.EventBus

class NetPhoneService : Service() {

    lateinit var context: Context
    var connected = false

    companion object {
        @JvmField
        var running = false
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.log("NetPhoneService onCreate 0 ")
        context = this
        running = true
        // On O and later, a high-importance channel is created and the service enters the
        // foreground under id 1 with a notification that has no content set. Older versions skip
        // this and stay in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "com.priledor.mycaronphone.NetPhoneService", getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
            val notify = Notification.Builder(applicationContext, (notificationChannel.id)).build()
            startForeground(1, notify)
        }
        helper.init(context)
        LogUtils.log("NetPhoneService init 0 ")
    }

    /**
     * Created on first access, which is the init call in onCreate. The LAN callback and onDestroy
     * use the same instance.
     */
    val helper by lazy {
        CommonPhoneManager()
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
        LanCommManager.INSTANCE.stop()
        LanCommManager.listener = null
        helper.destroy()
    }

    var callback: LanCommManager.LanCallback = object : LanCommManager.LanCallback {
        // Status 1 means connected. Any other value sets connected to false and makes the helper
        // exit the app.
        override fun onStatus(status: Int) {
            connected = status == 1
            if (!connected) {

                helper.realExitApp()
            }
        }

        override fun onData(data: ByteArray) {
            running
            helper.onDataReceived(data)
        }

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The listener is reattached on every start request, and the default return value of
        // Service is kept.
        LanCommManager.listener = callback
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returning null means the service cannot be bound and is used only through start requests.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Only the new orientation value is forwarded to EventBus subscribers. The rest of the
     * configuration is not passed on.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.log("onConfigurationChanged ---")
        val sdCardPath = AppConfig.sdCardPath
        EventBus.getDefault().post(
            ScreenDirectionChangedEvent(newConfig.orientation)
        )
    }

}
