/*
 * Acts as the phone-side listener of an RtcCall. It forwards local descriptions and ICE candidates
 * to a PhoneHelperCallback, and once connected posts a PushScreenStarter to the main thread to
 * begin screen capture. When capture starts, ScreenCaptureTask calls onIceGatheringDone, which
 * here posts a CaptureFormatTask with the device video size at 30 frames per second.
 */
package app.rtc;

import android.content.Context;

import app.core.util.MainThread;
import app.rtc.call.BaseCall;
import app.rtc.call.CaptureFormatTask;
import app.rtc.call.RtcCall;
import com.base.util.log.LogUtils;
import app.video.device.DeviceUtils;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;

public final class PhoneRtcHelper implements RtcCall.CallListener {
    public Context context;
    public PhoneHelperCallback listener;

    public boolean connected;
    public final Lazy session = LazyKt.lazy(PhoneSessionFactory.INSTANCE);

    public final EglBase eglBase = EglBase.create();

    public interface PhoneHelperCallback {

        void onLocalDescription(String description);

        void onIceCandidate(IceCandidate candidate);
    }

    @Override
    public Context getContext() {
        Context context = this.context;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }

    @Override
    public void onStateChanged(BaseCall.CallState state) {
        LogUtils.log("手机端 PhoneRTCHelper onStateChange state = " + state);
    }

    @Override
    public void onConnected() {
        connected = true;
        // connected is set first; the capture itself starts later, when the main thread runs
        // PushScreenStarter.
        MainThread.postToMain(new PushScreenStarter(this));
    }

    @Override
    public void onIceGatheringDone() {
        LogUtils.log("手机端 PhoneRTCHelper onCameraChanged");

        // The task receives height first, the same order ScreenCaptureTask passes to startCapture.
        int height = DeviceUtils.getVideoHeight();
        int width = DeviceUtils.getVideoWidth();
        RtcCall session = getSession();
        String degradation = "balanced";
        // For a height of 1280 and a width of 720 this gives "1280x720@30"; the string is only
        // logged.
        String format = height + "x" + width + "@30";
        String caller = "changeCaptureFormat degradation=" + degradation + " format=" + format;
        LogUtils.log(caller);
        session.post(new CaptureFormatTask(session, height, width, 30));
    }

    @Override
    public void onMuteChanged(boolean muted) {
        LogUtils.log("手机端 PhoneRTCHelper onLocalVideoEnabled");
    }

    @Override
    public void onCameraStateChanged(boolean started) {
        LogUtils.log("手机端 PhoneRTCHelper onRemoteVideoEnabled");
    }

    @Override
    public void onLocalDescription(String description) {

        // The listener is read once so the null check and the call use the same reference.
        PhoneHelperCallback callback = listener;
        if (callback != null) {
            callback.onLocalDescription(description);
        }
    }

    @Override
    public void onLocalIceCandidate(IceCandidate candidate) {
        PhoneHelperCallback callback = listener;
        if (callback != null) {
            callback.onIceCandidate(candidate);
        }
    }

    /**
     * The first call builds the RtcCall through PhoneSessionFactory; every later call returns that
     * same instance.
     */
    public final RtcCall getSession() {
        return (RtcCall) session.getValue();
    }
}
