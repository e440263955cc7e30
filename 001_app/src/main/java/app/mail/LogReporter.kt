/*
 * Builds a MailConfig from system properties and the files in the log directory, then starts the
 * SMTP send on the IO dispatcher. On the main dispatcher, SendMailCoroutine receives that pending
 * send together with a SendCallback. Both of the callback's outcomes show a toast and then call
 * onDone.
 */
package app.mail

import android.content.Context
import android.os.Build
import app.core.util.ToastUtil
import com.base.util.log.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.File

/**
 * Mails the app's log files (XLog writes them under externalCacheDir/log, see LogInitializer)
 * with the user's contact text to the support mailbox. The SMTP server is a setting: the Java
 * system properties mycar.smtp.host, mycar.smtp.port, mycar.smtp.ssl, mycar.smtp.user and
 * mycar.smtp.password.
 */
object LogReporter {
    const val SUPPORT_MAIL = "support@mail.example"

    /** Sends in the background; onDone runs on the main thread once the send has ended either way. */
    @JvmStatic
    fun sendLog(context: Context, contact: String, onDone: Function0<Unit>) {
        // Called before the log files are listed, so whatever it writes out is attached.
        LogUtils.flush()
        val externalCacheDir = context.externalCacheDir
        // With no external cache dir, the parent is null and File falls back to the bare name
        // "log".
        val logDir = File(externalCacheDir?.absolutePath, "log")
        val config = MailConfig().apply {
            host = System.getProperty("mycar.smtp.host", "127.0.0.1")
            // A port property that is not a number throws NumberFormatException here, before any
            // coroutine starts.
            port = System.getProperty("mycar.smtp.port", "465").toInt()
            // toBoolean is true only for "true" in any letter case; any other value turns SSL off.
            sslEnable = System.getProperty("mycar.smtp.ssl", "true").toBoolean()
            username = System.getProperty("mycar.smtp.user", SUPPORT_MAIL)
            password = System.getProperty("mycar.smtp.password", "")
            to = listOf(SUPPORT_MAIL)
            subject = "MyCar log report"
            content = "contact: $contact<br>device: ${Build.MANUFACTURER} ${Build.MODEL}<br>Android ${Build.VERSION.RELEASE}"
            // listFiles returns null when the directory is missing, which becomes an empty
            // attachment list. Subdirectories are skipped.
            attachments = logDir.listFiles()?.filter { it.isFile } ?: emptyList()
        }
        // The send is its own job, so a failure ends in SendMailCoroutine's catch, not in the scope.
        val send = CoroutineScope(Dispatchers.IO).async { SmtpSendCoroutine(config) }
        // Both scopes are new and tied to no lifecycle, so the send goes on if the calling screen
        // closes.
        CoroutineScope(Dispatchers.Main).launch {
            SendMailCoroutine(send, object : SendCallback {
                override fun onSuccess() {
                    ToastUtil.showToast("上报成功")
                    onDone.invoke()
                }

                override fun onFailure(e: Throwable) {
                    // Each outcome calls onDone exactly once, after its toast.
                    LogUtils.log("log report failed: $e")
                    ToastUtil.showToast("上报失败")
                    onDone.invoke()
                }
            })
        }
    }
}
