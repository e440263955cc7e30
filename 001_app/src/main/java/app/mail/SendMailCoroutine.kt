package app.mail

import android.util.Log
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

suspend fun SendMailCoroutine(sendJob: Deferred<Unit>, errorCallback: SendCallback?) {
    try {
        sendJob.await()
        // Runs only if await did not throw; a cancelled job also ends in the catch, not here.
        errorCallback?.onSuccess()
    } catch (e: Throwable) {
        // A cancelled caller ends here too: it is cancelled, not told of a failure.
        coroutineContext.ensureActive()
        Log.e("MailSender", e.message ?: "")
        errorCallback?.onFailure(e)
    }
}
