/*
 * Part of the WebRTC stand-in (see org.webrtc.PeerConnection): the audio device module interface.
 */
package org.webrtc.audio;

public interface AudioDeviceModule {
}
