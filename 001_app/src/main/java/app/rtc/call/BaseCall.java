/*
 * Gives each call one single-thread executor, so tasks passed to post run one at a time in the
 * order they were submitted. Also holds the listener and the abstract setState that reports state
 * changes.
 */
package app.rtc.call;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public abstract class BaseCall {

    public final ExecutorService executor;
    public RtcCall.CallListener listener;

    public abstract void setState(CallState state);

    /**
     * A RejectedExecutionException, thrown once the executor is shut down, is only printed. Any
     * other failure, such as a null task, also moves the call to ERROR_COMMUNICATION.
     */
    public final void post(Runnable r) {
        try {
            executor.execute(r);
        } catch (RejectedExecutionException exc) {
            exc.printStackTrace();
        }
        catch (Exception exc) {
            exc.printStackTrace();
            setState(CallState.ERROR_COMMUNICATION);
        }
    }

    public enum CallState {
        WAITING,
        CONNECTING,
        RINGING,
        CONNECTED,
        DISMISSED,
        ENDED,
        ERROR_AUTHENTICATION,
        ERROR_DECRYPTION,
        ERROR_CONNECT_PORT,
        ERROR_UNKNOWN_HOST,
        ERROR_COMMUNICATION,
        ERROR_NO_CONNECTION,
        ERROR_NO_ADDRESSES,
        ERROR_NO_NETWORK
    }

    public BaseCall(){
        executor = Executors.newSingleThreadExecutor();
    }

}
