/*
 * Runs on the session's executor to change the resolution and frame rate the video source
 * delivers. It does nothing unless the call is running and the peer connection, capturer and
 * source all exist; it then requires a sender with a video track before adapting the source.
 */
package app.rtc.call;

import com.base.util.log.LogUtils;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.webrtc.PeerConnection;
import org.webrtc.RtpSender;
import org.webrtc.VideoSource;

public final class CaptureFormatTask implements Runnable {
    public final RtcCall owner;
    public final int width;
    public final int height;
    public final int frameRate;

    /*
     *  Adapts the video source's output format while the screen is being pushed,
     *  provided the connection has a video sender.
     */
    public CaptureFormatTask(RtcCall owner, int width, int height, int frameRate) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    @Override public final void run() {
        RtcCall os = this.owner;
        int width = this.width;
        int height = this.height;
        int frameRate = this.frameRate;
        // isRunning is written by ScreenCaptureTask; while it is false, the task returns without
        // touching the source.
        if (!os.isRunning || os.peerConnection == null || os.videoCapturer == null || os.videoSource == null) {
            return;
        }

        PeerConnection peerConnection = os.peerConnection;
        Objects.requireNonNull(peerConnection);
        Iterable senders = peerConnection.getSenders();
        Iterator iterator = senders.iterator();
        RtpSender sender;
        // Scans the senders for the first whose track is of kind video, and a sender with no track
        // never matches; if none matches, NoSuchElementException propagates out of run.
        do {
            if (!iterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            sender = (RtpSender) iterator.next();
        } while (!Objects.equals((sender.track() == null ? null : sender.track().kind()), "video"));
        // Any non-positive value skips the change; for example, a height of 0 leaves the source
        // format as it was.
        if (width > 0 && height > 0 && frameRate > 0) {
            LogUtils.log("changeCaptureFormat apply");
            VideoSource videoSource = os.videoSource;
            Objects.requireNonNull(videoSource);
            videoSource.adaptOutputFormat(width, height, frameRate);
        }
    }
}
