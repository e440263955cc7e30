/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): a remote stream with its video tracks.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();

    MediaStream(VideoTrack track) {
        videoTracks.add(track);
    }
}
