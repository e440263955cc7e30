package app.car.control;

import app.core.AppConfig;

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
            // The codec itself is made when the stream config arrives (VideoDecoder.configureCodec).
            // The surface is set before the thread starts, so the thread finds it.
            decoder.surface = surface;
            (decoder.decoderThread = decoder.new DecoderThread()).start();
            LogUtils.log("VideoDecoder start 1");
        }
        LogUtils.log("carService surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // TouchListener turns touch positions into percents of this size.
        AppConfig.surfaceWidth = width;
        AppConfig.surfaceHeight = height;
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
