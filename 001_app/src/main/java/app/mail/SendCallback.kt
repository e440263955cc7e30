/*
 * A two-outcome callback. LogReporter's implementation shows a toast, then calls its onDone.
 */
package app.mail

/** Result of a mail send (SendMailCoroutine). */
interface SendCallback {
    fun onSuccess()

    fun onFailure(e: Throwable)
}
