/*
 * Starts the version service's work in four steps. It marks the service as started, gives it a
 * VersionNotification, and optionally moves it to the foreground with an ongoing notification.
 * Finally it submits a VersionTask, built with this starter, to a new single-thread executor and
 * returns that task's Future.
 */
package app.version.ui

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import app.version.builder.VersionBuilder
import app.version.builder.VersionBuilderManager
import com.allenliu.versionchecklib.v2.ui.VersionService
import com.priledor.mycar.R
import java.util.concurrent.Executors
import java.util.concurrent.Future

internal class VersionServiceStarter(val service: VersionService) : (VersionBuilder)->Future<*>?  {
    override fun invoke(versionBuilder: VersionBuilder): Future<*>? {
        service.b_3 = true //首先标记为已经启动了
        val content = service.applicationContext
        service.a_4 = VersionNotification(content)
        // Only in foreground mode. Otherwise the service keeps running as a plain started service
        // with no notification of its own.
        if ( versionBuilder.runOnForegroundService ) {
            service.startForeground(
                1, service.a_4?.context?.run {
                    val builder = NotificationCompat.Builder(this, "version_service_id")
                    builder.setContentTitle(this.getString(R.string.app_name))
                    builder.setContentText(this.getString(R.string.versionchecklib_version_service_runing))
                    builder.setAutoCancel(false)
                    VersionBuilderManager.versionBuilder?.notificationBuilder?.let {
                        builder.setSmallIcon(it.icon)
                    }
                    // On Android O and later, the "version_service_id" channel named by the
                    // builder above must exist before startForeground shows the notification, so
                    // it is created here before build() returns.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val notificationChannel = android.app.NotificationChannel(
                            ("version_service_id"), ("version_service_name"),
                            android.app.NotificationManager.IMPORTANCE_LOW
                        )
                        notificationChannel.enableLights(false)
                        notificationChannel.enableVibration(false)
                        val notificationManager =
                            getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
                        notificationManager.createNotificationChannel(notificationChannel)
                    }
                    builder.build()
                })

        }
        // The executor is stored in c_3, and VersionTask runs on its single worker thread rather
        // than on the main thread.
        service.c_3 = Executors.newSingleThreadExecutor()
        return service.c_3?.submit( VersionTask( this ) )
    }
}
