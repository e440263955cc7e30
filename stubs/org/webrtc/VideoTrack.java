/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): a video track; the sinks added to it get no frames (nothing is decoded).
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack(String id) {
        super(id, "video");
    }

    /**
     * Added sinks never receive frames here.
     */
    public synchronized void addSink(VideoSink sink) {
        sinks.add(sink);
    }
}
