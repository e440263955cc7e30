/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): encoding parameters of a sender (one encoding).
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public Integer maxBitrateBps;
        public Double scaleResolutionDownBy;
    }

    public final List<Encoding> encodings = new ArrayList<>();

    RtpParameters() {
        encodings.add(new Encoding());
    }
}
