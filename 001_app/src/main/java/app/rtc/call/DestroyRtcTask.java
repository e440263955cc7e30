package app.rtc.call;

import com.base.util.log.LogUtils;

import kotlin.jvm.internal.Intrinsics;

import org.webrtc.PeerConnection;

/**
 * Closes the peer connection if one exists. A null connection is a no-op, and errors are printed
 * rather than rethrown.
 */
public final class DestroyRtcTask implements Runnable {
    public final RtcCall owner;

    public DestroyRtcTask(RtcCall owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        RtcCall os = this.owner;
        Intrinsics.checkNotNullParameter(os, "this$0");
        try {
            LogUtils.log("destroyRtc executor ---start");
            PeerConnection peerConnection;
            if ((peerConnection = os.peerConnection) != null) {
                peerConnection.close();
            }
            if (os.surfaceTextureHelper != null) {
                os.surfaceTextureHelper.dispose();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
