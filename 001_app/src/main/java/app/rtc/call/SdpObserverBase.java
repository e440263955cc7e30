/*
 * Implements all four SdpObserver callbacks as no-ops, so subclasses override only the events they
 * need; failures are ignored by default.
 */
package app.rtc.call;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class SdpObserverBase implements SdpObserver {
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String s) {
    }

    @Override
    public void onSetFailure(String s) {
    }
}
