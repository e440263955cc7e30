/*
 * Executor task for an incoming media stream. It returns early when the session has no sink proxy,
 * and a stream without video tracks is ignored after the start log.
 */
package app.rtc.call;

import com.base.util.log.LogUtils;

import org.webrtc.MediaStream;
import org.webrtc.VideoTrack;

public final class MediaStreamTask implements Runnable {
    public final RtcCall owner;
    public final MediaStream stream;

    /*
     * Attaches the session's sink to the first video track of the stream.
     */
    public MediaStreamTask(RtcCall owner, MediaStream stream) {
        this.owner = owner;
        this.stream = stream;
    }

    @Override public final void run() {
        RtcCall os = this.owner;
        MediaStream stream = this.stream;
        LogUtils.log("handleMediaStream executor ---start");
        if (os.sinkProxy == null) {
            return;
        }

        // Only track 0 gets the sink; any further video tracks in the stream are left alone.
        if (stream.videoTracks.size() != 0) {
            VideoTrack videoTrack = stream.videoTracks.get(0);
            videoTrack.addSink(os.sinkProxy);
            LogUtils.log("handleMediaStream executor ---end");
        }
    }
}
