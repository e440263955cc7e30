/*
 * An Authenticator that answers every password request with the username and password it was built
 * with.
 */
package app.mail

import javax.mail.Authenticator
import javax.mail.PasswordAuthentication

/** Gives the SMTP login to the mail session. */
class MailAuthenticator(private val username: String, private val password: String) : Authenticator() {
    override fun getPasswordAuthentication(): PasswordAuthentication = PasswordAuthentication(username, password)
}
