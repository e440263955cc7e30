/*
 * Builds one HTML mail from a MailConfig and sends it over SMTP with login, synchronously on the
 * calling thread. Connection settings go into a Properties object and a session authenticates with
 * the configured user name. The message body is multipart/mixed, with the HTML text first and one
 * part per attached file. Transport.send blocks until the server accepts the mail and throws on
 * failure, so the caller must run it off the main thread and handle the exception.
 */
package app.mail

import android.text.Html
import android.text.Spanned
import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.mail.Message
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.internet.MimeUtility
import java.util.Properties

fun SmtpSendCoroutine(mailData: MailConfig) {

    val props = Properties().apply {
        put("mail.smtp.host", mailData.host)
        put("mail.smtp.port", mailData.port)
        put("mail.smtp.auth", "true")
        put("mail.smtp.ssl.enable", mailData.sslEnable)
        // The socket factory class is only set when SSL is enabled.
        if (mailData.sslEnable) {
            put(
                "mail.smtp.socketFactory.class",
                mailData.socketFactoryClass
            )
        }
    }

    // A session of its own for each send: the process-wide default session would keep the first
    // host and login, and refuses callers with another authenticator (e.g. a mail server in the
    // same process).
    val session = Session.getInstance(
        props,
        MailAuthenticator(mailData.username, mailData.password)
    )

    val message = MimeMessage(session)
    // The sender address is the login user name.
    message.setFrom(InternetAddress(mailData.username))

    // InternetAddress throws on a malformed address, which aborts the send before any connection
    // is made.
    val toAddressArray =
        mailData.to.map { InternetAddress(it) }.toTypedArray()
    message.setRecipients(Message.RecipientType.TO, toAddressArray)

    val ccAddressArray =
        mailData.cc.map { InternetAddress(it) }.toTypedArray()
    message.setRecipients(Message.RecipientType.CC, ccAddressArray)

    val bccAddressArray =
        mailData.bcc.map { InternetAddress(it) }.toTypedArray()
    message.setRecipients(Message.RecipientType.BCC, bccAddressArray)

    message.setSubject(mailData.subject)

    val mp = MimeMultipart()

    val textBodyPart = MimeBodyPart()
    val content = mailData.content
    // Styled Spanned text is converted to HTML markup; any other content is used as it is and must
    // already be HTML, since it is sent as text/html.
    val contentString =
        when (content) {
            is Spanned -> Html.toHtml(content)
            else -> content
        }
    textBodyPart.setContent(contentString, "text/html;charset=UTF-8")
    mp.addBodyPart(textBodyPart)

    for (file in mailData.attachments) {
        val bodyPart = MimeBodyPart()
        val dataSource = FileDataSource(file)
        val dataHandler = DataHandler(dataSource)
        bodyPart.dataHandler = dataHandler
        // The attachment name is the file's own name, encoded so that non-ASCII names survive in
        // the MIME header.
        bodyPart.fileName = MimeUtility.encodeText(dataHandler.name)
        mp.addBodyPart(bodyPart)
    }

    mp.setSubType("mixed")

    message.setContent(mp)
    // Updates the message headers to match the multipart content before sending.
    message.saveChanges()

    Transport.send(message)
}
