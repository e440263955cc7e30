/*
 * Shows the download progress notification for an update when the builder asks for one. It creates
 * the channel on API 26 and later, then posts notification id 1 at 0% progress and plays the
 * default notification sound. The Android builder and the progress template are stored on the
 * VersionNotification owner, so later progress updates can reuse them.
 */
package app.version.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import app.version.builder.VersionBuilder
import com.priledor.mycar.R

internal class DownloadNotificationAction(val owner: VersionNotification) : (VersionBuilder)->Unit {
    override fun invoke(versionBuilder: VersionBuilder) {
        // When showNotification is false, nothing happens, not even the sound.
        if ( versionBuilder.showNotification ) {
            if ( Build.VERSION.SDK_INT >= 26 ) {
                // The channel id is the string "0", and it must match the id passed to
                // NotificationCompat.Builder below. Low importance with lights and vibration off
                // keeps repeated progress updates silent.
                val channel = NotificationChannel( (0.toString()), "ALLEN_NOTIFICATION", NotificationManager.IMPORTANCE_LOW )
                channel.enableLights( false )
                channel.lightColor = Color.RED
                channel.enableVibration( false )
                val manager = owner.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.createNotificationChannel( channel )
            }
            val builder = NotificationCompat.Builder( owner.context, (0.toString()) )
            builder.setAutoCancel( true )
            builder.setSmallIcon( versionBuilder.notificationBuilder.icon )
            builder.setContentTitle(owner.context.getString( R.string.app_name))
            val tickerText = owner.context.getString( R.string.versionchecklib_downloading)
            builder.setTicker( tickerText )
            // progressText is kept on the owner as a format template. Formatting it with 0 gives
            // the starting text, for example a template with one %d placeholder becomes the 0
            // case.
            owner.progressText = owner.context.getString( R.string.versionchecklib_download_progress)
            val contentText = String.format(owner.progressText!!, 0)
            builder.setContentText(contentText)
            //声音的设置
            val notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val mRingtone = RingtoneManager.getRingtone(owner.context, notificationUri)
            mRingtone?.play()
            // The builder is stored before notify, so the owner can change it and post again under
            // id 1, which replaces this notification instead of adding another.
            owner.builder = builder
            owner.notificationManager.notify(1, owner.builder?.build())
        }
    }
}
