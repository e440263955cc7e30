/*
 * Logs whether setting a description succeeded or failed; neither outcome changes the call state.
 */
package app.rtc.call;

import com.base.util.log.LogUtils;

public final class AnswerSdpObserver extends SdpObserverBase {
    public AnswerSdpObserver() {
    }
    @Override
    public void onSetSuccess() {
        LogUtils.log("手机端 handleAnswer onSetSuccess ");
    }
    @Override
    public void onSetFailure(String s) {
        LogUtils.log("手机端 handleAnswer onSetFailure s=" + s);
    }
}
