/*
 * Reacts to LAN broadcasts by starting LanCommManager's one connection. A null message, or one
 * from the IP already connected, is ignored. Otherwise the payload is decoded as UTF-8. If it
 * carries the init marker, the sender's IP becomes LanCommManager.host and a connection starts
 * unless one is up.
 */
package app.lan.comm;

import com.priledor.lancomm.data.CommData;
import com.priledor.lancomm.data.Device;

import com.base.util.log.LogUtils;
import app.callback.DataCallback;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.nio.charset.Charset;
import java.util.Objects;

public final class BroadcastHandler implements DataCallback {


    public BroadcastHandler() {
    }

    @Override
    public void onData(CommData data) {
        LogUtils.log("PhoneLanCommManager onBroadcastArrive 0 ");
        if (data != null) {
            LogUtils.log("PhoneLanCommManager onBroadcastArrive ip = " + data.getDevice().getIp());
            if (!Objects.equals(data.getDevice().getIp(), LanCommManager.connectedIp)) {
                byte[] payload = data.getData();
                Charset charset = Charsets.UTF_8;
                // The match is case-sensitive, because ignoreCase is false, and it may sit
                // anywhere in the decoded text.
                if (StringsKt.contains(new String(payload, charset), "device_send_init_data", false)) {
                    LanCommManager lanCommManager = LanCommManager.INSTANCE;
                    Device device = data.getDevice();
                    LanCommManager.host = device == null ? null : device.getIp();
                    if (!lanCommManager.isConnected()) {
                        lanCommManager.startConnection();
                    }
                }
            }
        }
    }
}
