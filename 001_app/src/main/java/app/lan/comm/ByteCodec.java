package app.lan.comm;

import android.os.Build;
import android.util.Pair;

import com.base.util.log.LogUtils;
import com.google.gson.Gson;
import com.priledor.mycar.phone.bean.PhoneInitDataBean;

import java.nio.charset.StandardCharsets;

import app.core.util.PrefsHelper;
import app.video.device.DeviceUtils;

/**
 * Minimal ByteCodec of the settings screens (only onNormalAppsChanged), to be merged with the LAN
 * link's ByteCodec, whose onNormalAppsChanged sends this same message over LanCommManager.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    /**
     * The common apps were saved: the car reads them from the phone's init parameters (cmd 27,
     * field normalAppBeanListJsonSpStr), so those go again as "@@@@" 27 + JSON.
     */
    public static void onNormalAppsChanged() {
        Pair<Integer, Integer> size = DeviceUtils.getScaledDisplaySize();
        PhoneInitDataBean bean = new PhoneInitDataBean();
        bean.setWidth(size.first);
        bean.setHeight(size.second);
        bean.setRate(DeviceUtils.getMaxVideoWidth());
        bean.setResolutionW(DeviceUtils.getVideoWidth());
        bean.setResolutionH(DeviceUtils.getVideoHeight());
        bean.setIp(DeviceUtils.getLocalIpAddress());
        bean.setModeName(Build.MODEL);
        bean.setVideoTransType(DeviceUtils.getTransType());
        bean.setNormalAppBeanListJsonSpStr(PrefsHelper.getString2("SP_KEY_NORMAL_APP_JSON_STR", ""));
        byte[] payload = new Gson().toJson(bean).getBytes(StandardCharsets.UTF_8);
        byte[] message = new byte[5 + payload.length];
        message[0] = message[1] = message[2] = message[3] = 0x40;
        message[4] = 27;
        System.arraycopy(payload, 0, message, 5, payload.length);
        // The link (LanCommManager) is not in this branch yet: the merged ByteCodec sends it there.
        LogUtils.log("ByteCodec onNormalAppsChanged " + message.length + " bytes");
    }
}
