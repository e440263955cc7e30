/*
 * Builds the byte messages the phone sends to the car, and holds a few shared helpers around them.
 * Every message goes through encodeWithType; the other encode methods only fix the command byte or
 * pass an empty payload. sendPhoneInitData gathers the phone's display, video and app settings and
 * serialises them with Gson. It sends them over the LAN link when LanCommManager reports a
 * connection, and through CarConfig otherwise. The class also drains the shared video queue back
 * into ByteBufferPool, overlays a logo on a QR bitmap, and caches the back end's config, which
 * getConfigFromNet replaces and announces on the EventBus.
 */
package app.lan.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;

import com.base.util.log.LogUtils;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.priledor.base.event.ConfigDataRefreshEvent;
import com.priledor.mycar.net.api.ConfigApi;
import com.priledor.mycar.phone.bean.HttpData;
import com.priledor.mycar.phone.bean.MyCarConfigBean;
import com.priledor.mycar.phone.bean.PhoneInitDataBean;

import org.greenrobot.eventbus.EventBus;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import app.core.util.ByteBufferPool;
import app.core.util.PrefsHelper;
import app.video.device.DeviceUtils;

/**
 * Builds the LAN link's command messages: "@@@@" (40 40 40 40), one command byte, then the
 * payload. The length prefix of the TCP frame is added by FrameEncoder.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    /** 40 40 40 40 type, followed by payload. */
    public static byte[] encodeWithType(int type, byte[] payload) {
        // Example: a 3-byte payload gives an 8-byte array, with the header at indices 0..4 and the
        // payload at 5..7. A null payload throws NullPointerException.
        byte[] out = new byte[5 + payload.length];
        out[0] = out[1] = out[2] = out[3] = 0x40;
        // The cast keeps only the low 8 bits, so type 256 is written as 0 and 255 as the byte −1.
        out[4] = (byte) type;
        System.arraycopy(payload, 0, out, 5, payload.length);
        return out;
    }

    /** The 5-byte header of command cmd; the caller appends the payload (28, 29). */
    public static byte[] encodeHeader(byte cmd) {
        // An empty payload makes the result exactly the 5 header bytes.
        return encodeWithType(cmd, new byte[0]);
    }

    /** A command with no payload (25, 26, 33). */
    public static byte[] getParamArray(byte cmd) {
        return encodeHeader(cmd);
    }

    /**
     * Gives the same bytes as encodeHeader, as do getParamArray, getParamArrayWithCommonHead and
     * encode(byte).
     */
    public static byte[] getParamArrayWithCommonHeader(byte cmd) {
        return encodeHeader(cmd);
    }

    public static byte[] getParamArrayWithCommonHead(byte cmd) {
        return encodeHeader(cmd);
    }

    public static byte[] encode(byte cmd) {
        return encodeHeader(cmd);
    }

    /** A WebRTC session description (cmd 30), from either side. */
    public static byte[] encode(byte[] sdp) {
        return encodeWithType(30, sdp);
    }

    /**
     * Identical to encode(byte[]): both put command 30 in front of the SDP bytes.
     */
    public static byte[] getRTCRemoteDescription(byte[] sdp) {
        return encodeWithType(30, sdp);
    }

    /**
     * Plain alias of encodeWithType, for commands that have no named helper here.
     */
    public static byte[] getCommonParam(int type, byte[] payload) {
        return encodeWithType(type, payload);
    }

    /** The phone's init parameters (cmd 27): its video size and settings, as JSON. */
    public static void sendPhoneInitData() {
        // The scaled display size becomes width and height. The separate resolution fields carry
        // the video encoder's width and height.
        Pair<Integer, Integer> size = DeviceUtils.getScaledDisplaySize();
        PhoneInitDataBean bean = new PhoneInitDataBean();
        bean.setWidth(size.first);
        bean.setHeight(size.second);
        bean.setRate(DeviceUtils.getVideoBitrate());
        bean.setResolutionW(DeviceUtils.getVideoWidth());
        bean.setResolutionH(DeviceUtils.getVideoHeight());
        bean.setIp(DeviceUtils.getLocalIpAddress());
        bean.setModeName(Build.MODEL);
        bean.setVideoTransType(DeviceUtils.getTransType());
        // The stored common-apps JSON travels as a string field inside this JSON, so it arrives
        // escaped. An unset key sends an empty string.
        bean.setNormalAppBeanListJsonSpStr(PrefsHelper.getString2("SP_KEY_NORMAL_APP_JSON_STR", ""));
        String json = new Gson().toJson(bean);
        LogUtils.log("ByteCodec sendPhoneInitData " + json);
        LanCommManager manager = LanCommManager.INSTANCE;
        // The LAN link wins when it is connected. Only when it is not is the same message built
        // again and handed to CarConfig.
        if (manager.isConnected()) {
            manager.sendData(encodeWithType(27, json.getBytes(StandardCharsets.UTF_8)));
        } else {
            app.core.usb.CarConfig.INSTANCE.sendData(encodeWithType(27, json.getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** After a rotation the phone sends its init parameters again; the car sees the new size. */
    public static void notifyScreenDirection() {
        sendPhoneInitData();
    }

    /** The phone's common apps were saved: the car gets them with the init parameters. */
    public static void onNormalAppsChanged() {
        sendPhoneInitData();
    }

    /** Drops the video frames still queued for sending (the encoder is about to be reset). */
    public static void flush() {
        ByteBuffer buffer;
        // poll returns null once the queue is empty, so the loop hands every queued buffer back to
        // ByteBufferPool. Buffers added while it runs may be drained too.
        while ((buffer = LanCommManager.videoQueue.poll()) != null) {
            ByteBufferPool.recycle(buffer);
        }
    }

    /** The logo drawn over the middle fifth of the QR code (error correction H leaves it readable). */
    public static Bitmap combineBitmap(Bitmap qrBitmap, Bitmap logoBitmap) {
        // Drawing happens on a mutable ARGB_8888 copy, so the passed QR bitmap is left untouched.
        Bitmap result = qrBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        // Example: a 500×500 code gives the rect from 200,200 to 300,300, a 100-pixel square. A
        // null source rect scales the whole logo into it.
        Rect logoArea = new Rect(width * 2 / 5, height * 2 / 5, width * 3 / 5, height * 3 / 5);
        new Canvas(result).drawBitmap(logoBitmap, null, logoArea, null);
        return result;
    }

    // The back end's app config (price, version, apk url); empty until getConfigFromNet has answered.
    private static MyCarConfigBean myCarConfig = new MyCarConfigBean();

    /**
     * Returns the current shared object itself. After a refresh replaces it, callers see the new
     * config only by calling again.
     */
    public static MyCarConfigBean getMyCarConfig() {
        return myCarConfig;
    }

    /** Loads member/getMyCarConfig, keeps it for getMyCarConfig and posts ConfigDataRefreshEvent. */
    public static void getConfigFromNet(Context context, OnHttpListener<HttpData<MyCarConfigBean>> listener) {
        // A context that is a LifecycleOwner ties the request to that lifecycle. Any other
        // context, such as the application, falls back to EasyHttp's application-wide lifecycle.
        LifecycleOwner owner = context instanceof LifecycleOwner ? (LifecycleOwner) context : ApplicationLifecycle.getInstance();
        EasyHttp.post(owner).api(new ConfigApi()).request(new OnHttpListener<HttpData<MyCarConfigBean>>() {
            @Override
            public void onSucceed(HttpData<MyCarConfigBean> result) {
                // The cache and the refresh event change only on a successful response that
                // carries data. A failed or empty answer still reaches listener.onSucceed but
                // keeps the old config.
                if (result != null && result.isRequestSucceed() && result.getData() != null) {
                    myCarConfig = result.getData();
                    EventBus.getDefault().post(new ConfigDataRefreshEvent(1));
                }
                // The listener may be null; the cache and event updates above do not depend on it.
                if (listener != null) {
                    listener.onSucceed(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });
    }
}
