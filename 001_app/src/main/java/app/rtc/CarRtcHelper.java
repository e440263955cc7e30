/*
 * Acts as the car-side listener of an RtcCall. It sends local session descriptions and ICE
 * candidates over the LAN link through CarLanCommManager, and on connection asks the car service
 * to show the phone screen. Sending happens only while a listener is set. The session and sink
 * proxy are created lazily on first access, while the EGL context is created together with the
 * helper.
 */
package app.rtc;

import android.content.Context;

import com.priledor.mycar.car.CarService;

import app.car.control.CarLanCommManager;
import app.car.control.CarServiceRtcCallback;
import app.lan.comm.ByteCodec;
import app.rtc.call.BaseCall;
import app.rtc.call.RtcCall;
import com.base.util.log.LogUtils;
import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;

public final class CarRtcHelper implements RtcCall.CallListener {

    public Context context;
    public CarHelperCallback listener;
    public boolean dataChannelReady;
    public String pendingDescription;
    public final Lazy session = LazyKt.lazy(CarSessionFactory.INSTANCE);
    public final EglBase eglBase = EglBase.create();
    public final Lazy observer = LazyKt.lazy(CarObserverFactory.INSTANCE);

    @Override
    public void onStateChanged(BaseCall.CallState state) {
        LogUtils.log("车机端 CarRTCHelper onStateChange state = " + state);
    }

    @Override
    public void onConnected() {
        // The flag is recorded even when no listener is set; only the screen request depends on
        // the listener.
        dataChannelReady = true;
        LogUtils.log("车机端 CarRTCHelper onDataChannelReady");
        // The listener must be a CarServiceRtcCallback; any other implementation fails the cast below.
        if (listener != null) {
            // showing phone screen
            CarService service = ((CarServiceRtcCallback) listener).carService;
            service.showPhoneScreen();
        }
    }

    @Override
    public Context getContext() {
        Context context = this.context;
        if (context != null) {
            return context;
        }
        // context must be assigned before any call reaches here; otherwise this throws, and the
        // throw null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }

    @Override
    public void onIceGatheringDone() {
        LogUtils.log("车机端 CarRTCHelper onCameraChanged");
    }

    @Override
    public void onMuteChanged(boolean muted) {
        LogUtils.log("车机端 CarRTCHelper onLocalVideoEnabled");
    }

    @Override
    public void onCameraStateChanged(boolean started) {
        LogUtils.log("车机端 CarRTCHelper onRemoteVideoEnabled");
    }

    @Override
    public void onLocalDescription(String description) {
        LogUtils.log("车机端 CarRTCHelper onPhoneRtcReady description = " + description + " ");

        if (listener != null) {
            CarLanCommManager manager = CarLanCommManager.instance;
            // The description bytes use plain ByteCodec.encode, unlike candidates below, which
            // carry an explicit type.
            manager.sendData(ByteCodec.encode(description.getBytes()));
        }
    }

    @Override
    public void onLocalIceCandidate(IceCandidate candidate) {
        if (listener != null) {
            // Each candidate is serialized to JSON with Gson, and those bytes are sent with type
            // 32.
            Gson serializer = new Gson();
            String result = serializer.toJson(candidate);
            CarLanCommManager manager = CarLanCommManager.instance;
            manager.sendData(ByteCodec.encodeWithType(32, result.getBytes()));
        }
    }

    /**
     * The first call builds the RtcCall through CarSessionFactory; every later call returns that
     * same instance.
     */
    public final RtcCall getSession() {
        return (RtcCall) session.getValue();
    }

    /**
     * Declares no methods; onConnected casts any listener to CarServiceRtcCallback.
     */
    public interface CarHelperCallback {

    }
}
