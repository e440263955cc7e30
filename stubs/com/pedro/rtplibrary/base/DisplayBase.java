/*
 * Part of the RTSP-Server stand-in (see com.pedro.rtspserver.RtspServerDisplay): pedroSG94's
 * rtplibrary display base. It keeps the projection consent and the video settings and takes the
 * MediaProjection when the stream starts; it encodes nothing (no encoder or GL pipeline).
 */
package com.pedro.rtplibrary.base;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

public abstract class DisplayBase {
    protected Context context;
    private final MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    private boolean streaming;
    private boolean audioMuted;
    private int width;
    private int height;
    private int fps;
    private int bitrate;
    private int rotation;
    private int dpi = 320;
    private int iFrameInterval;
    private int resultCode = -1;
    private Intent data;

    public DisplayBase(Context context, boolean useOpengl) {
        this.context = context;
        mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * This always answers true, because the values are only stored and no encoder is configured.
     * The avcProfile and avcProfileLevel arguments are ignored. rtplibrary prepares its video
     * encoder here and answers false when that fails.
     */
    public boolean prepareVideo(int width, int height, int fps, int bitrate, int rotation, int dpi,
                                int avcProfile, int avcProfileLevel, int iFrameInterval) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        this.rotation = rotation;
        this.dpi = dpi;
        this.iFrameInterval = iFrameInterval;
        return true;
    }

    public void setIntentResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public void disableAudio() {
        audioMuted = true;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void startStream(String url) {
        streaming = true;
        if (data == null) {
            throw new RuntimeException("You need send intent data before startRecord or startStream");
        }
        if (mediaProjection == null && mediaProjectionManager != null) {
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
        }
        startStreamRtp(url);
    }

    public void stopStream() {
        if (streaming) {
            streaming = false;
            stopStreamRtp();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        data = null;
    }

    protected abstract void startStreamRtp(String url);

    protected abstract void stopStreamRtp();
}
