/*
 * An empty holder that RtcCall creates once and keeps as messageBuffer.
 */
package app.rtc.call;

import java.util.ArrayList;

public final class MessageBuffer {
    public MessageBuffer(){
        new ArrayList<>();
    }
}
