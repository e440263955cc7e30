/*
 * Part of the RTSP-Server stand-in (see com.pedro.rtspserver.RtspServerDisplay): the connection
 * callbacks the server calls.
 */
package com.pedro.rtsp.utils;

public interface ConnectCheckerRtsp {
    /**
     * Only three of the library's callbacks are here. Its started, disconnect and auth callbacks
     * are absent, so a client leaving is never reported.
     */
    void onConnectionSuccessRtsp();

    void onConnectionFailedRtsp(String reason);

    void onNewBitrateRtsp(long bitrate);
}
