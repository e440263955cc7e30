/*
 * Implements the RTSP connection callbacks with empty bodies, so success, bitrate changes and
 * failures are all ignored.
 */
package app.rtsp;

import com.pedro.rtsp.utils.ConnectCheckerRtsp;

public final class RtspListener implements ConnectCheckerRtsp {
    @Override
    public void onConnectionSuccessRtsp() {
    }

    @Override
    public void onNewBitrateRtsp(long bitrate) {
    }

    @Override
    public void onConnectionFailedRtsp(String reason) {
    }
}
