package app.mail

import android.util.Log
import kotlinx.coroutines.Deferred

suspend fun SendMailCoroutine(sendJob: Deferred<Unit>, errorCallback: SendCallback?) {
    try {
        sendJob.await()
        // Runs only if await did not throw; a cancelled job also ends in the catch, not here.
        errorCallback?.onSuccess()
    } catch (e: Throwable) {
        Log.e("MailSender", e.message ?: "")
        errorCallback?.onFailure(e)
    }
}
