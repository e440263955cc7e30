/*
 * Starts the WebRTC display for a remote description on the car side, unless the helper's data
 * channel is already ready, in which case it only logs. Setup stores the context and description
 * in CarRtcHelper, binds the SurfaceViewRenderer to the helper's EGL context and proxy sink,
 * configures the RtcCall session, then posts SetRemoteDescriptionTask onto it.
 */
package app.car.control;

import android.content.Context;
import android.view.SurfaceView;

import com.base.util.log.LogUtils;
import app.rtc.CarRtcHelper;
import app.rtc.call.RtcCall;
import app.rtc.call.SetRemoteDescriptionTask;

import com.priledor.mycar.car.CarService;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSink;

public final class StartRtcShowTask implements Runnable {
    public final CarService car;
    public final String remoteDescription;

    @Override // java.lang.Runnable
    public final void run() {
        CarService car = this.car;
        String remoteDescription = this.remoteDescription;
        CarRtcHelper helper = car.getWebRtcClient();
        // The callback is replaced on every run, in both branches.
        helper.listener = new CarServiceRtcCallback(car);
        Context context = car.context;
        SurfaceView surfaceView = car.surfaceView;
        String message;
        if (helper.dataChannelReady) {
            message = "车机端已经开始";
        } else {
            LogUtils.log("车机端 start ---start");
            helper.context = context;
            helper.pendingDescription = remoteDescription;
            // Renderer setup runs only when the view is a SurfaceViewRenderer; otherwise the
            // session is still configured without a bound view.
            if (surfaceView instanceof SurfaceViewRenderer) {
                SurfaceViewRenderer renderer = (SurfaceViewRenderer) surfaceView;
                renderer.init(helper.eglBase.getEglBaseContext(), null);
                renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                renderer.setEnableHardwareScaler(true);
                RtcCall.SinkProxy proxySink = (RtcCall.SinkProxy) helper.observer.getValue();
                VideoSink sink = (VideoSink) surfaceView;
                // The proxy sink is switched under its own lock, so frames delivered through the
                // proxy reach the new renderer.
                synchronized (proxySink) {
                    proxySink.sink = sink;
                }
            }
            RtcCall rtcCall = helper.getSession();
            EglBase eglBase = helper.eglBase;
            rtcCall.eglBase = eglBase;
            helper.getSession().listener = helper;
            helper.getSession().sinkProxy = (RtcCall.SinkProxy) helper.observer.getValue();
            // The session tag gets the description stored above, and initVideo runs before the
            // remote description task is posted.
            helper.getSession().tag = helper.pendingDescription;
            helper.getSession().initVideo();
            RtcCall showCall = helper.getSession();
            LogUtils.log("initShowRtc ---start");
            LogUtils.logStack();
            // The remote description is applied through the session's post, not on the calling
            // thread.
            showCall.post(new SetRemoteDescriptionTask(showCall));
            message = "车机端 start ---end";
        }
        LogUtils.log(message);
    }

    public StartRtcShowTask(CarService car, String remoteDescription) {
        this.car = car;
        this.remoteDescription = remoteDescription;
    }
}
