/*
 * A mutable holder that LogReporter fills and SmtpSendCoroutine reads. Every field starts with an
 * empty or default value, so an unset field is never null.
 */
package app.mail

import java.io.File

/** What SmtpSendCoroutine sends: the SMTP server and login, the addresses, the text and the files. */
class MailConfig {
    var host: String = ""
    /**
     * Port 465 with sslEnable true is SMTP over implicit SSL.
     */
    var port: Int = 465
    var sslEnable: Boolean = true
    var socketFactoryClass: String = "javax.net.ssl.SSLSocketFactory"
    var username: String = ""
    var password: String = ""
    var to: List<String> = emptyList()
    var cc: List<String> = emptyList()
    var bcc: List<String> = emptyList()
    var subject: String = ""
    var content: CharSequence = ""
    var attachments: List<File> = emptyList()
}
