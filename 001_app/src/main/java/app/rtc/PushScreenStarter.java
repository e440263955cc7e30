/*
 * Posted to the main thread once the phone side connects; it logs, flushes the log, and hands a
 * ScreenCaptureTask with enabled true to the owner's session.
 */
package app.rtc;

import app.rtc.call.RtcCall;
import app.rtc.call.ScreenCaptureTask;
import com.base.util.log.LogUtils;

public final class PushScreenStarter implements Runnable {
    public final PhoneRtcHelper owner;

    /*
     * Starts pushing the phone screen through the session's executor.
     */
    public PushScreenStarter(PhoneRtcHelper owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        PhoneRtcHelper owner = this.owner;
        RtcCall session = owner.getSession();
        LogUtils.log("手机端 startPushScreen -- start");
        LogUtils.flush();
        session.post(new ScreenCaptureTask(session, true));
    }
}
