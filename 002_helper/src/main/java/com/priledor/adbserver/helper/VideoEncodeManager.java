/*
 * Captures a display into an H.264 encoder's input surface and hands each encoded output buffer to
 * a listener on a dedicated thread. init stores the listener, hooks rotation changes and tries to
 * create a SurfaceControl display; if that fails it switches to mirror mode, which uses a
 * DisplayManager virtual display. init also creates the codec and its format. startEncode sizes
 * and configures the codec, connects its input surface to the chosen display, starts it and
 * launches the output thread. On rotation isResetEncoder is set, and the output thread stops,
 * reconfigures and restarts the codec itself, while release tears down the codec, surface,
 * displays and thread.
 */
package com.priledor.adbserver.helper;

import android.graphics.Rect;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Surface;

import com.priledor.adbserver.entity.DeviceManager;
import com.priledor.adbserver.entity.Options;
import com.priledor.adbserver.utils.L;
import com.priledor.adbserver.wrappers.DisplayManager;
import com.priledor.adbserver.wrappers.SurfaceControl;
import com.priledor.adbserver.wrappers.WindowManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class VideoEncodeManager {
    /**
     * Mirror-mode virtual displays keyed by source display id, so a restart releases the old one
     * for the same display before creating a new one.
     */
    private final HashMap<Integer, VirtualDisplay> virtualDisplays = new HashMap<>();
    private IBinder display;
    private Surface surface;
    private MediaCodec encoder;
    private OnVideoFrameListener mOnVideoFrameListener;
    private DeviceManager deviceManager;
    /**
     * Set to true once the codec has started; encodeOut does nothing while it is false.
     */
    public volatile boolean isEncoderOk = false;
    /**
     * Written by resetEncode from the rotation callback and read on the encode thread, hence
     * volatile.
     */
    public volatile boolean isResetEncoder = false;
    /**
     * Time of the last accepted reset request, used for the 200 ms debounce in resetEncode.
     */
    private long lastScreenSwitchTime = 0L;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private MediaFormat encoderFormat;
    private Thread mThread;

    private int videoFrameSendErrorNum = 0;
    private long lastFrameTime = 0L;
    public long requestSyncFrameTime = 0L;

    /**
     * Static, so all instances share it; resetPushVideo notifies on it.
     */
    private static final Object LOCK_SINGLE_FULL = new Object();

    public interface OnVideoFrameListener {
        void onFrame(MediaCodec.BufferInfo bufferInfo, ByteBuffer byteBuffer) throws Exception;
        void onScreenChanged();
    }

    /**
     * Must run before startEncode, since it creates the codec and format that startEncode
     * configures. On rotation the listener is told first, then a restart is requested for the
     * encode thread to carry out.
     */
    public void init(DeviceManager deviceManager, OnVideoFrameListener onVideoFrameListener) throws Exception {
        this.deviceManager = deviceManager;
        this.mOnVideoFrameListener = onVideoFrameListener;
        deviceManager.setOnDeviceListener(new DeviceManager.OnDeviceListener() {
            @Override
            public void onRotationChanged() {
                onVideoFrameListener.onScreenChanged();
                resetEncode();
            }
        });

        try {
            // secure is true before Android 11 and on Android 11 builds whose codename is not "S";
            // on later releases it is false.
            boolean secure = Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    || (Build.VERSION.SDK_INT == Build.VERSION_CODES.R && !Build.VERSION.CODENAME.equals("S"));
            display = SurfaceControl.createDisplay("my_car_sven" + ":" + deviceManager.uuid, secure);
        } catch (Exception e) {
            L.w("createDisplay by SurfaceControl error", e);
            deviceManager.isMirrorMode = true;
        }
        createEncoderFormat();
    }

    private void createEncoderFormat() throws IOException {
        L.i( "VideoEncodeManager createEncoderFormat start ==");
        // Width and height are left out here and set from videoSize on each start.
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoderFormat = new MediaFormat();
        encoderFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, Options.maxVideoBit);
        encoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, Options.maxFps);
        // A key frame every 10 seconds. On Android 7 and later, intra refresh is spread over 3 ×
        // maxFps frames, for example 90 frames at 30 fps.
        encoderFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            encoderFormat.setInteger(MediaFormat.KEY_INTRA_REFRESH_PERIOD, Options.maxFps * 3);
        }
        encoderFormat.setFloat(MediaFormat.KEY_MAX_FPS_TO_ENCODER, Options.maxFps);
        // 100000 µs = 100 ms without new input before the encoder repeats the last frame.
        encoderFormat.setLong(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 100000); // 用于长时间重复帧预防停止编码
        encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        L.i( "VideoEncodeManager createEncoderFormat end ==");
    }

    public void startEncode() throws Exception {
        L.i( "VideoEncodeManager startEncode start 0 == uuid = " + deviceManager.uuid + ";displayId = " + deviceManager.displayId);
        // Size is read on every start, so a restart after rotation picks up a changed videoSize.
        encoderFormat.setInteger(MediaFormat.KEY_WIDTH, deviceManager.videoSize.first);
        encoderFormat.setInteger(MediaFormat.KEY_HEIGHT, deviceManager.videoSize.second);
        encoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface is created between configure and start, as MediaCodec requires; each
        // restart makes a new one after stopEncode released the old one.
        surface = encoder.createInputSurface();

        L.i( "VideoEncodeManager startEncode start 1 isMirrorMode = " + deviceManager.isMirrorMode);
        if (!deviceManager.isMirrorMode) {
            // On Android 14 and later the display is destroyed and recreated, non-secure and
            // without the uuid in its name, before every start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // android 14 重新生成 SurfaceControl
                L.i( "startEncode start 2 111= ");
                SurfaceControl.destroyDisplay(display);
                display = SurfaceControl.createDisplay("my_car_sven", false);
            }
            setDisplaySurface(display, surface);
        } else {
            try {
                L.i( "startEncode start 3 = ");
                VirtualDisplay virtualDisplay = virtualDisplays.get(deviceManager.displayId);
                // Releases the previous virtual display for the same source display so repeated
                // restarts do not stack displays.
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
                L.i( "startEncode start 4 = ");
                virtualDisplay = DisplayManager.createVirtualDisplay("my_car_sven",
                        deviceManager.videoSize.first, deviceManager.videoSize.second,
                        deviceManager.displayId, surface);
                virtualDisplays.put(deviceManager.displayId, virtualDisplay);
                L.i( "startEncode start 5 = ");
                int dId = virtualDisplay.getDisplay().getDisplayId();

                // Freezes the new display's rotation at 0 and records the source-to-virtual id
                // pair in the shared static map.
                WindowManager.freezeRotation(dId, 0);
                L.i( "startEncode start 6 = ");
                DeviceManager.display2virtualDisplay.put(deviceManager.displayId, dId);
                L.d("mirroring display " + deviceManager.displayId + " to " + dId
                        + " with size " + deviceManager.videoSize.first + "x" + deviceManager.videoSize.second);
            } catch (Exception e) {
                L.e("createVirtualDisplay by DisplayManager error", e);
                // Rethrowing aborts the start: the codec stays configured but not started, and no
                // output thread is launched.
                throw e;
            }
        }

        L.i( "VideoEncodeManager startEncode start 10 = ");
        try {
            encoder.start();
        } catch (MediaCodec.CodecException e) {
            L.e("startEncode CodecException: " + e.getDiagnosticInfo());
            throw new Exception("encoder start error = " + e);
        }
        // The flag is set only after start succeeds, and the thread begins afterwards, so
        // encodeOut never dequeues from a codec that has not started.
        isEncoderOk = true;
        startThread();
        L.i( "VideoEncodeManager startEncode end ==");
    }

    public void resetEncode() {
        // Requests within 200 ms of the last accepted one are ignored; two rotation callbacks 50
        // ms apart cause one restart. Only a flag is set here.
        if (System.currentTimeMillis() - lastScreenSwitchTime < 200L) {
            return;
        }
        lastScreenSwitchTime = System.currentTimeMillis();
        isResetEncoder = true;
        L.i( "VideoEncodeManager resetEncode start == ");
    }

    /**
     * reset returns the codec to its uninitialized state so startEncode can configure it again.
     * The surface the display draws into is released, and errors are ignored.
     */
    public void stopEncode() {
        if (encoder == null) return;
        L.i( "stopEncode start == ");
        try {
            encoder.stop();
            encoder.reset();
            surface.release();
        } catch (Exception ex) {

        }
    }

    /**
     * In one SurfaceControl transaction, points the display at the encoder surface, projects the
     * full device rectangle onto the full video rectangle with orientation 0, and binds the
     * display to the device's layer stack. closeTransaction runs even if a call throws.
     */
    private void setDisplaySurface(IBinder display, Surface surface) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        L.i("setDisplaySurface start = 1 display = " + display);
        SurfaceControl.openTransaction();
        try {
            L.i("setDisplaySurface start = 2");
            SurfaceControl.setDisplaySurface(display, surface);
            L.i("setDisplaySurface start = 3");

            SurfaceControl.setDisplayProjection(display, 0,
                    new Rect(0, 0, deviceManager.deviceSize.first, deviceManager.deviceSize.second),
                    new Rect(0, 0, deviceManager.videoSize.first, deviceManager.videoSize.second));
            SurfaceControl.setDisplayLayerStack(display, deviceManager.layerStack);
            L.i("setDisplaySurface start = 4");
        } finally {
            SurfaceControl.closeTransaction();
        }
    }

    private void startThread() {
        // When a reset runs on the encode thread, this interrupts that same thread, so it leaves
        // its loop once encodeOut returns and the new thread takes over.
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                L.i( "videoEncodeManager encode Thread start");
                // The loop ends on interrupt, which is checked only between encodeOut calls, or on
                // any exception, including one thrown by the listener.
                while (!Thread.interrupted()) {
                    try {
                        VideoEncodeManager.this.encodeOut();
                    } catch (Throwable ex) {
                        L.e( "videoEncodeManager encodeOut error = " + ex);
                        break;
                    }
                }
                L.i( "videoEncodeManager encode Thread end");
            }
        });
        // Highest thread priority, so draining encoder output is scheduled ahead of normal
        // threads.
        mThread.setPriority(Thread.MAX_PRIORITY);
        mThread.start();
    }

    /**
     * Wakes one thread waiting on the static lock shared by all instances.
     */
    public void resetPushVideo() {
        synchronized (LOCK_SINGLE_FULL) {
            LOCK_SINGLE_FULL.notify();
        }
    }

    public void encodeOut() throws Exception {
        if (encoder == null || !isEncoderOk) return;
        // The restart runs here so it happens on the encode thread, between output buffers. The
        // flag is cleared before the new thread starts, and this thread (interrupted by
        // startThread) returns without dequeuing, so only the new thread reads the codec.
        if (isResetEncoder) {
            isResetEncoder = false;
            stopEncode();
            startEncode();
            return;
        }

        int index = -1;
        while (index < 0) {
            // A timeout of -1 blocks until output is ready. Negative results are status codes such
            // as a format change, and they are skipped by dequeuing again.
            index = encoder.dequeueOutputBuffer(bufferInfo, -1);
        }

        ByteBuffer outputBuffer = encoder.getOutputBuffer(index);
        if (outputBuffer == null) return;

        // The listener must finish with outputBuffer before returning, because the next line hands
        // the buffer back to the codec, which may overwrite it.
        mOnVideoFrameListener.onFrame(bufferInfo, outputBuffer);

        // false means the buffer is returned without rendering to any surface.
        encoder.releaseOutputBuffer(index, false);

        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Stops and releases the codec but keeps the surface, displays and thread. Setting encoder to
     * null makes encodeOut, stopEncode and the sync-frame requests return at once.
     */
    public void releaseFast() {
        if (encoder != null) {
            L.i("VideoEncodeManager releaseFast start uuid = " + deviceManager.uuid);
            try {
                encoder.stop();
            } catch (Exception ex) {

            }
            try {
                encoder.release();
            } catch (Exception ex) {
            }
            encoder = null;
            L.i("VideoEncodeManager releaseFast end uuid = " + deviceManager.uuid);
        }
    }

    /**
     * Codec first, then surface and displays, then the thread is interrupted. Any exception ends
     * the remaining steps and is logged.
     */
    public void release() {
        L.i("VideoEncodeManager release start uuid = " + deviceManager.uuid);
        try {
            releaseFast();
            if (surface != null) {
                surface.release();
                surface = null;
            }

            if (display != null) {
                SurfaceControl.destroyDisplay(display);
                display = null;
            }

            for (VirtualDisplay virtualDisplay : virtualDisplays.values()) {
                virtualDisplay.release();
            }
            virtualDisplays.clear();

            if (mThread != null) {
                mThread.interrupt();
                mThread = null;
            }
        } catch (Exception e) {
            L.e("VideoEncodeManager release error 2 = ", e);
        }
        L.i("VideoEncodeManager release end uuid = " + deviceManager.uuid);
    }

    /**
     * Asks the running encoder to emit a key frame soon. Failures are logged, not thrown.
     */
    public void requestSyncFrame() {
        if (encoder == null) return;
        try {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            encoder.setParameters(params);
            L.i("VideoEncodeManager requestSyncFrame start");
        } catch (Exception ex) {
            L.i("VideoEncodeManager requestSyncFrame error=" + ex);
        }
    }

    /**
     * Makes the same key-frame request as requestSyncFrame and records its time in
     * requestSyncFrameTime.
     */
    public void reSendFrame(long dropFrameIndex) {
        if (encoder == null) return;
        try {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            encoder.setParameters(params);
            requestSyncFrameTime = System.currentTimeMillis();
            L.i("VideoEncodeManager requestSyncFrame start");
        } catch (Exception ex) {
            L.i("VideoEncodeManager requestSyncFrame error=" + ex);
        }
    }
}
