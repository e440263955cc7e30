/*
 * Decodes an H.264 stream onto a Surface with MediaCodec. feedFrame is the producer: while no
 * config is held, a buffer is parsed into codec config data that configures and starts the codec;
 * later buffers have their header checked and go into a queue bounded at 30, with overflow
 * trimming and bad-frame skipping that wait for a type 1 frame. DecoderThread is the consumer:
 * once codecReady is set it takes frames, copies the payload past the five-byte header into codec
 * input and renders each output. destroyCodec clears the queue, ends the thread loop and releases
 * the codec. Frame buffers come from and return to ByteBufferPool.
 */
package app.car.control;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import app.core.model.BufferPair;
import app.core.util.ByteBufferPool;
import com.base.util.log.LogUtils;
import app.video.device.DeviceUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoDecoder {
    /**
     * Capacity 30; feedFrame treats a size of 30 as overflow and trims it.
     */
    public LinkedBlockingDeque<ByteBuffer> frameQueue = null;
    public Surface surface;
    /**
     * Set only after configure and start succeed, cleared before stop; the decoder thread sleeps
     * while it is false.
     */
    public AtomicBoolean codecReady = new AtomicBoolean(false);
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * True after an overflow trim; incoming frames are then discarded until a type 1 frame
     * arrives.
     */
    public volatile boolean dropping = false;
    /**
     * Null until a config buffer parses; while null, each incoming buffer goes to the config path.
     */
    public BufferPair config;
    public DecoderThread decoderThread;
    /**
     * Set by a frame whose header length is wrong; frames are then skipped until a type 1 frame.
     */
    public volatile boolean badFrame = false;
    /**
     * Frames discarded since the last logged drop; reset when a frame is queued again.
     */
    public int dropFrameNum = 0;
    /**
     * Outputs that took 30 ms or more, with their summed time below; both are logged and reset
     * every 30.
     */
    public int decodeTimeNum = 0;
    public long decodeTotalTime = 0;

    /**
     * The context is not stored; only the bounded queue is created.
     */
    public VideoDecoder(Context context) {
        this.frameQueue = new LinkedBlockingDeque<>(30);
    }

    /**
     * length is the number of valid bytes starting at position 0; on the frame paths the buffer is
     * either queued for the decoder thread or returned to the pool.
     */
    public void feedFrame(ByteBuffer buffer, int length) {
        int frameType = 0;
        try {
            ByteBuffer csd0ByteBuffer;
            ByteBuffer csd1ByteBuffer;
            ByteBuffer realData;
            ByteBuffer realData2 = null;
            if (this.config == null) {
                // Copy exactly length bytes from the start, since the pooled buffer may be larger
                // than the data.
                buffer.rewind();
                byte[] config = new byte[length];
                buffer.position(0);
                buffer.get(config);
                this.config = DeviceUtils.parseStreamConfig(config);
                if (this.config != null) {
                    csd0ByteBuffer = this.config.inputBuffer;
                    csd1ByteBuffer = this.config.outputBuffer;
                    try {
                        // Through configureCodec's argument order, config.outputBuffer becomes
                        // csd-0 and config.inputBuffer becomes csd-1.
                        configureCodec(this.surface, DeviceUtils.getVideoHeight(), DeviceUtils.getVideoWidth(), csd1ByteBuffer, csd0ByteBuffer);
                    } catch (RuntimeException e) {
                        // Not configured: the next config buffer is tried again.
                        this.config = null;
                        throw e;
                    }
                    LogUtils.log("VideoDecoder mediaCodec 配置完成");
                    // The config buffer is not decoded as a frame; it goes back to the pool.
                    ByteBufferPool.INSTANCE.recycle(buffer);
                    return;
                }
                // Parsing failed, so config stays null and the next buffer is tried as config.
                return;
            }
            buffer.rewind();
            buffer.position(0);
            frameType = buffer.get();
            // frame layout: 1 type byte, 4-byte payload length, payload
            if (buffer.getInt() != length - 5) {
                // Example: length 105 needs a header value of 100; any other value discards this
                // frame and sets badFrame.
                ByteBufferPool.INSTANCE.recycle(buffer);
                this.badFrame = true;
                LogUtils.log("VideoDecoder bad frame = " + frameType);
            } else if (!this.badFrame || frameType == 1) {
                this.badFrame = false;
                try {
                    // Overflow trim: drain the whole queue, recycle every type 0 frame and every
                    // non-zero-type frame but the last, and put that one back at the head.
                    // Example: 30 frames with non-zero types at the 4th and 20th give 29 drops and
                    // keep the 20th.
                    if (this.frameQueue.size() >= 30) {
                        realData = null;
                        while (this.frameQueue.size() > 0) {
                            csd1ByteBuffer = this.frameQueue.poll();
                            if (csd1ByteBuffer != null) {
                                csd1ByteBuffer.position(0);
                                // get() moves the position to 1; the decoder thread sets position
                                // 5 before copying, so this read does not affect it.
                                if (csd1ByteBuffer.get() == 0) {
                                    ByteBufferPool.INSTANCE.recycle(csd1ByteBuffer);
                                    this.dropFrameNum = this.dropFrameNum + 1;
                                } else {
                                    if (realData != null) {
                                        this.dropFrameNum = this.dropFrameNum + 1;
                                        ByteBufferPool.INSTANCE.recycle(realData);
                                    }
                                    realData = csd1ByteBuffer;
                                }
                            }
                        }
                        realData2 = realData;
                        if (realData2 != null) {
                            this.frameQueue.addFirst(realData2);
                        }
                        this.dropping = true;
                    }

                    // While dropping, only a type 1 frame is queued; it logs and resets the drop
                    // count and ends dropping.
                    if (!this.dropping || frameType == 1) {
                        if (this.dropping) {
                            LogUtils.log("VideoDecoder drop video  dropFrameNum =" + this.dropFrameNum);
                        }
                        this.dropFrameNum = 0;
                        this.dropping = false;
                        // The limit marks the payload end; the decoder thread copies from position
                        // 5 up to it, length - 5 bytes.
                        buffer.limit(length);
                        // put blocks while the queue is full.
                        this.frameQueue.put(buffer);
                    } else {
                        ByteBufferPool.INSTANCE.recycle(buffer);
                        this.dropFrameNum = this.dropFrameNum + 1;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                ByteBufferPool.INSTANCE.recycle(buffer);
                return;
            }
        } catch (Throwable e22) {
            e22.printStackTrace();
        }
    }

    /**
     * codecReady is cleared before stop and release so the decoder thread's loop falls back to
     * sleeping, and the active flag ends that loop. Nothing happens when no codec exists;
     * exceptions are only logged.
     */
    public void destroyCodec() {
        LogUtils.log("VideoDecoder destroyCodec 0");
        if (this.codec != null) {
            try {
                if (this.frameQueue != null) {
                    this.frameQueue.clear();
                }
                if (this.decoderThread != null) {
                    this.decoderThread.active = false;
                    this.decoderThread = null;
                }
                this.codecReady.set(false);
                this.codec.stop();
                this.codec.release();
                this.codec = null;
                LogUtils.log("VideoDecoder destroyCodec 1");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.log("VideoDecoder destroyCodec exception:" + e .toString());
            }
        }
    }

    /**
     * Creates the decoder from csd-0 and csd-1; an IOException is rethrown as RuntimeException,
     * which feedFrame catches to reset config. codecReady is set last, so the thread only sees a
     * started codec.
     */
    public final void configureCodec(Surface surface, int width, int height, ByteBuffer SPS, ByteBuffer PPS) {
        LogUtils.log("VideoDecoder configure 0");
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setByteBuffer("csd-0", SPS);
        format.setByteBuffer("csd-1", PPS);
        try {
            this.codec = MediaCodec.createDecoderByType("video/avc");
            this.codec.configure(format, surface, null, 0);
            this.codec.start();
            this.codecReady.set(true);
            LogUtils.log("VideoDecoder configure 1");
        } catch (IOException ioException) {
            throw new RuntimeException("Failed to create codec", ioException);
        }
    }

    /**
     * Runs destroyCodec with any exception caught and printed.
     */
    public void stop() {
        LogUtils.log("VideoDecoder stop 1");
        try {
            destroyCodec();
        } catch (Exception variousException) {
            variousException.printStackTrace();
        }
    }

    /**
     * Consumer loop for frameQueue; runs until destroyCodec clears active.
     */
    public class DecoderThread extends Thread {
        /**
         * Set true when run starts, false from destroyCodec.
         */
        public boolean active;

        public DecoderThread() {
        }

        @Override
        public void run() {
            setName("CodecDecoder_DecoderThread" + "-" + getId());
            this.active = true;
            LogUtils.log("VideoDecoder DecoderThread start 0");
            long currentTime = System.currentTimeMillis();
            boolean fetch = true;
            ByteBuffer oldInputData = null;
            while (this.active) {
                try {
                    // Polls every 100 ms until the codec is configured.
                    if (!VideoDecoder.this.codecReady.get()) {
                        Thread.sleep(100);
                    } else {
                        // fetch is false only when the last frame got no input buffer, so that
                        // same frame is retried.
                        if (fetch) {
                            oldInputData = VideoDecoder.this.frameQueue.take();
                        }
                        if (oldInputData != null) {
                            long mCurrentTime = System.currentTimeMillis();
                            // A timeout of -1 waits until an input buffer is free.
                            int inputBufferId = VideoDecoder.this.codec.dequeueInputBuffer(-1);
                            if (inputBufferId >= 0) {
                                ByteBuffer inputBuffer;
                                // getInputBuffer(int) exists from API 21; older versions index the
                                // buffer array.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    inputBuffer = VideoDecoder.this.codec.getInputBuffer(inputBufferId);
                                } else {
                                    inputBuffer = VideoDecoder.this.codec.getInputBuffers()[inputBufferId];
                                }
                                if (inputBuffer != null) {
                                    inputBuffer.clear();
                                    int oldSize = oldInputData.limit();
                                    // Skip the five-byte header: with limit 105 the codec gets 100
                                    // bytes.
                                    oldInputData.position(5);
                                    inputBuffer.put(oldInputData);
                                    // The presentation time is wall-clock milliseconds.
                                    VideoDecoder.this.codec.queueInputBuffer(inputBufferId, 0, oldSize - 5, System.currentTimeMillis(), 0);
                                }
                                fetch = true;
                                // The first output waits up to 10000 µs (10 ms); later ones are
                                // polled without waiting, so every ready output is drained.
                                int outIndex = VideoDecoder.this.codec.dequeueOutputBuffer(VideoDecoder.this.bufferInfo, 10000);
                                while (outIndex >= 0) {
                                    try {
                                        // true renders the buffer to the configured Surface.
                                        VideoDecoder.this.codec.releaseOutputBuffer(outIndex, true);
                                        // Time from input dequeue to this release; 30 ms or more
                                        // counts as slow. Example: 30 slow outputs of 40 ms each
                                        // log decodeTotalTime 1200, then both counters reset.
                                        long sampleTime = System.currentTimeMillis() - mCurrentTime;
                                        if (sampleTime >= 30) {
                                            VideoDecoder.this.decodeTimeNum = VideoDecoder.this.decodeTimeNum + 1;
                                            VideoDecoder.this.decodeTotalTime = VideoDecoder.this.decodeTotalTime + sampleTime;
                                            if (VideoDecoder.this.decodeTimeNum >= 30) {
                                                LogUtils.log("releaseOutputBuffer long time decodeTimeNum = " + VideoDecoder.this.decodeTimeNum + " ;decodeTotalTime = " + VideoDecoder.this.decodeTotalTime);
                                                VideoDecoder.this.decodeTimeNum = 0;
                                                VideoDecoder.this.decodeTotalTime = 0;
                                            }
                                        }
                                    } catch (IllegalStateException e) {
                                        e.toString();
                                    }
                                    outIndex = VideoDecoder.this.codec.dequeueOutputBuffer(VideoDecoder.this.bufferInfo, 0);
                                }
                            } else {
                                // no input buffer: keep the current frame instead of taking a new one
                                fetch = false;
                            }
                        }
                    }
                } catch (Exception e2) {
                    // Errors, including an interrupted take, are printed and the loop goes on
                    // while active is true.
                    e2.printStackTrace();
                    String mesg = e2.getMessage();
                } finally {
                    // A frame kept for the next free input buffer is recycled only once it is sent.
                    if (fetch) {
                        ByteBufferPool.INSTANCE.recycle(oldInputData);
                        oldInputData = null;
                    }
                }
            }
        }
    }
}
