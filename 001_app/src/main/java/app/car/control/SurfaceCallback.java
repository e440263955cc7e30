package app.car.control;

import android.media.MediaCodec;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.priledor.mycar.car.CarService;

import com.base.util.log.LogUtils;

import java.io.IOException;

public class SurfaceCallback implements SurfaceHolder.Callback {

    public final CarService service;

    public SurfaceCallback(CarService service) {
        this.service = service;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VideoDecoder decoder = service.videoDecoder;
        // The decoder starts only when both a decoder and a holder exist; otherwise this only
        // logs.
        if (decoder != null && holder != null) {
            Surface surface = holder.getSurface();
            LogUtils.log("VideoDecoder start 0");
            try {
                // video/avc is H.264; a creation failure is rethrown unchecked and reaches the
                // caller.
                decoder.codec = MediaCodec.createDecoderByType("video/avc");
                // The surface is set before the thread starts, so the thread finds it.
                decoder.surface = surface;
                (decoder.decodeThread = decoder.new DecodeThread(null)).start();
                LogUtils.log("VideoDecoder start 1");
            } catch (IOException e) {
                throw new RuntimeException("Failed to create codec", e);
            }
        }
        LogUtils.log("carService surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.log("carService surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        VideoDecoder decoder = service.videoDecoder;
        if (decoder != null) {
            // The decoder is stopped and cleared; a later surfaceCreated starts only a decoder
            // that was set again on the service.
            decoder.stop();
            service.videoDecoder = null;
        }
        LogUtils.log("carService surfaceDestroyed");
    }
}
