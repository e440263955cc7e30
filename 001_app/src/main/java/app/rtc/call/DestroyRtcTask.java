/*
 * Executor task that closes the session's peer connection and disposes its surface texture helper,
 * each only if present; any exception is printed and swallowed, so run never throws one.
 */
package app.rtc.call;

import com.base.util.log.LogUtils;

import org.webrtc.PeerConnection;

public final class DestroyRtcTask implements Runnable {
    public final RtcCall owner;

    public DestroyRtcTask(RtcCall owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        RtcCall os = this.owner;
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
