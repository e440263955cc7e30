/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): a video source; it keeps the output format asked of it.
 */
package org.webrtc;

public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }
    };
    private int width;
    private int height;
    private int fps;

    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    /**
     * The format is only stored; no frame is scaled or dropped.
     */
    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }
}
