/*
 * Sends the phone's WebRTC signaling to the car through LanCommManager: the local description is
 * encoded by ByteCodec, and each ICE candidate is sent as Gson JSON.
 */
package app.capture;

import com.google.gson.Gson;

import org.webrtc.IceCandidate;

import app.lan.comm.ByteCodec;
import app.lan.comm.LanCommManager;
import app.rtc.PhoneRtcHelper;

import kotlin.text.Charsets;

public final class RtcSignalingForwarder implements PhoneRtcHelper.PhoneHelperCallback {
    @Override
    public void onLocalDescription(String description) {
        LanCommManager manager = LanCommManager.INSTANCE;
        byte[] bytes = description.getBytes(Charsets.UTF_8);
        byte[] array = ByteCodec.getRTCRemoteDescription(bytes);
        manager.sendData(array);
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        String json = new Gson().toJson(candidate);
        LanCommManager manager = LanCommManager.INSTANCE;
        byte[] bytes = json.getBytes(Charsets.UTF_8);
        // CommonPhoneManager reads an incoming command 32 as an ICE candidate, so both directions
        // share this command byte.
        byte[] array = ByteCodec.getCommonParam(32, bytes);
        manager.sendData(array);
    }
}
