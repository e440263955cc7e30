/*
 * Handles a successful createOffer by installing the offer as the call's local description. The
 * set goes through a plain SdpObserverBase, so its outcome is not reported here. The peer
 * observers read the description back when gathering completes.
 */
package app.rtc.call;

import androidx.annotation.NonNull;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import com.base.util.log.LogUtils;

public final class OfferSdpObserver extends SdpObserverBase {
    public final RtcCall rtcCall;
    public OfferSdpObserver(RtcCall call) {
        this.rtcCall=call;
    }
    public void onCreateSuccess(@NonNull SessionDescription sessionDescription) {
        LogUtils.log("RTC createOffer 成功");
        RtcCall rtcCall=this.rtcCall;
        PeerConnection peerConnection = rtcCall.peerConnection;
        assert peerConnection != null;
        peerConnection.setLocalDescription(new SdpObserverBase(), sessionDescription);
    }
}
