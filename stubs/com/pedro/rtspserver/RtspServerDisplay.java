/*
 * Stand-in for pedroSG94's RTSP-Server library (com.pedro.rtspserver, with rtplibrary and rtsp):
 * the display streamer that serves the screen over RTSP on a port. Plain stand-in: its RtspServer
 * is a real TCP RTSP server (answers OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN), but no video is
 * encoded or sent.
 */
package com.pedro.rtspserver;

import android.content.Context;

import com.pedro.rtplibrary.base.DisplayBase;
import com.pedro.rtsp.rtsp.VideoCodec;
import com.pedro.rtsp.utils.ConnectCheckerRtsp;

public class RtspServerDisplay extends DisplayBase {
    private final RtspServer rtspServer;
    private VideoCodec videoCodec = VideoCodec.H264;

    public RtspServerDisplay(Context context, boolean useOpengl, ConnectCheckerRtsp connectCheckerRtsp, int port) {
        super(context, useOpengl);
        rtspServer = new RtspServer(connectCheckerRtsp, port);
    }

    public void setVideoCodec(VideoCodec videoCodec) {
        // The codec is kept but never read, so DESCRIBE still offers H.264. In the library the
        // codec chooses the encoder and the SDP's codec.
        this.videoCodec = videoCodec;
    }

    public void setLogs(boolean enable) {
        rtspServer.setLogs(enable);
    }

    public int getNumClients() {
        return rtspServer.getNumClients();
    }

    public void startStream() {
        super.startStream("");
        rtspServer.startServer();
    }

    @Override
    protected void startStreamRtp(String url) {
    }

    @Override
    protected void stopStreamRtp() {
        rtspServer.stopServer();
    }
}
