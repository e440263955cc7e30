/*
 * Executor task that starts or stops pushing the screen. It checks for a capturer, then a data
 * channel, then an open channel, and logs and returns at the first failure. When enabling, it
 * starts capture at the device video size at 30 fps and then notifies the listener; when
 * disabling, it notifies first and then stops capture. isRunning takes the new state only if no
 * InterruptedException occurs.
 */
package app.rtc.call;

import com.base.util.log.LogUtils;
import app.video.device.DeviceUtils;

import org.webrtc.DataChannel;
import org.webrtc.VideoCapturer;

import java.util.Objects;

public final class ScreenCaptureTask implements Runnable {
    public final RtcCall owner;
    public final boolean enabled;

    public ScreenCaptureTask(RtcCall owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override public final void run() {
        RtcCall os = this.owner;
        boolean enabled = this.enabled;
        LogUtils.log("手机端  startPushScreen executor ---start");
        // err is reassigned as the log text for each stage and ends as the start or stop message.
        String err = "startPushScreen no ready to be called => ignore";
        if (os.videoCapturer == null) {
            LogUtils.log(err);
            return;
        }

        err = "startPushScreen dataChannel not set => ignore";
        if (os.dataChannel == null) {
            LogUtils.log(err);
            return;
        }

        DataChannel dataChannel = os.dataChannel;
        Objects.requireNonNull(dataChannel);

        err = "startPushScreen dataChannel not ready => ignore";
        if (dataChannel.state() != DataChannel.State.OPEN) {
            LogUtils.log(err);
            return;
        }

        LogUtils.log("setVideoEnabled() enabled=" + enabled);
        try {
            if (enabled) {
                // start screen capture
                int height = DeviceUtils.getVideoHeight();
                int width = DeviceUtils.getVideoWidth();
                VideoCapturer capturer = os.videoCapturer;
                Objects.requireNonNull(capturer);
                capturer.startCapture(height, width, 30);
                RtcCall.CallListener callListener = os.listener;
                Objects.requireNonNull(callListener);
                callListener.onMuteChanged(true);
                callListener = os.listener;
                Objects.requireNonNull(callListener);
                // Called here as the capture-started signal; on the phone side it posts a
                // CaptureFormatTask.
                callListener.onIceGatheringDone();
                err = "startPushScreen 开始推流共享屏幕";
            } else {
                RtcCall.CallListener callListener = os.listener;
                Objects.requireNonNull(callListener);
                callListener.onMuteChanged(false);
                VideoCapturer capturer = os.videoCapturer;
                Objects.requireNonNull(capturer);
                capturer.stopCapture();
                err = "startPushScreen 停止共享屏幕";
            }

            LogUtils.log(err);
            os.isRunning = enabled;
        } catch (InterruptedException exception) {
            // stopCapture can throw InterruptedException; isRunning then keeps its old value, and
            // the end log still runs.
            exception.printStackTrace();
        }

        LogUtils.log("startPushScreen executor ---end");
    }
}
