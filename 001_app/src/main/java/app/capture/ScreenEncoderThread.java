/*
 * Captures the screen through a MediaProjection virtual display that renders into the MediaCodec
 * input surface, then runs a loop that drains encoded output and frames each buffer for sending.
 * codec and format are not set here and must be assigned before start() or onScreenSwitch is
 * called. Codec config output is sent at once with a command header; other frames go, as packets,
 * to the LAN video queue when LanCommManager is connected, else to CarConfig's queue.
 * onScreenSwitch rebuilds codec and display for a new size from outside the loop, using resetting
 * to pause the drain loop meanwhile.
 */
package app.capture;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.util.Pair;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.usb.CarConfig;
import app.core.util.ByteBufferPool;
import app.lan.comm.ByteCodec;
import app.lan.comm.LanCommManager;
import com.base.util.log.LogUtils;
import app.video.device.DeviceUtils;

public class ScreenEncoderThread extends Thread {
    public MediaCodec codec;
    public Context context;
    public MediaFormat format;
    public int height;
    public final MediaProjection projection;
    /**
     * run loops while this is true; clearing it from outside ends the thread after the current
     * iteration.
     */
    public boolean running = true;
    /**
     * Set during onScreenSwitch so run sleeps instead of dequeuing from a codec that is being
     * reset and reconfigured.
     */
    public AtomicBoolean resetting = new AtomicBoolean(false);
    public int width;
    public VirtualDisplay virtualDisplay;

    public ScreenEncoderThread(Context context, MediaProjection projection) {
        this.context = context;
        this.projection = projection;
        readScreenSize();
    }

    /**
     * Takes both dimensions from the scaled display size in DeviceUtils; the constructor and each
     * retrying switch call it.
     */
    public final void readScreenSize() {
        Pair<Integer, Integer> targetSize = DeviceUtils.getScaledDisplaySize();
        this.width = targetSize.first.intValue();
        this.height = targetSize.second.intValue();
    }

    /**
     * Entry point for orientation changes; it rereads the size and allows one retry with swapped
     * dimensions.
     */
    public void onScreenSwitch() {
        onScreenSwitch(true);
    }

    /** A failed rebuild is tried once more with width and height swapped. */
    public void onScreenSwitch(boolean retry) {
        LogUtils.log("CodecH264 screenSwitch start 0");
        // The retry keeps the swapped size set below.
        if (retry) {
            readScreenSize();
        }
        try {
            // The flag is set first so the drain loop stops using the codec; ByteCodec.flush also
            // runs before the reset.
            this.resetting.set(true);
            ByteCodec.flush();
            // The pause gives run, whose dequeue waits at most 10 ms, time to see the flag before
            // the codec is reset.
            Thread.sleep(100L);
            // reset returns the codec to its unconfigured state, so configure and a new input
            // surface must follow before start.
            this.codec.reset();
            this.format.setInteger("width", this.width);
            this.format.setInteger("height", this.height);
            int bitRate = DeviceUtils.getVideoBitrate();
            this.format.setInteger("color-format", 2130708361);
            this.format.setInteger("bitrate", bitRate);
            this.format.setInteger("frame-rate", 20);
            // At 20 frames per second with a key frame every 2 seconds, a key frame comes about
            // every 40 frames.
            this.format.setInteger("i-frame-interval", 2);
            this.codec.configure(this.format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface is created after configure and before start, as MediaCodec
            // requires for surface input.
            Surface inputSurface = this.codec.createInputSurface();
            // The old display still targets the previous surface, so it is released before a new
            // one renders to the new surface at the new size.
            if (this.virtualDisplay != null) {
                this.virtualDisplay.release();
                this.virtualDisplay = null;
            }
            this.virtualDisplay = this.projection.createVirtualDisplay("-display", this.width, this.height, 1, 1, inputSurface, null, null);
            this.codec.start();
            // Cleared only after start succeeds; the drain loop resumes dequeuing from here.
            this.resetting.set(false);
            LogUtils.log("CodecH264 screenSwitch end");
        } catch (Exception e) {
            e.printStackTrace();
            // The retry call passes false, so a second failure returns here without another swap.
            if (!retry) {
                return;
            }
            // Retry with width and height swapped
            int mw = this.height;
            this.height = this.width;
            this.width = mw;
            onScreenSwitch(false);
            LogUtils.log("CodecH264 screenSwitch again 1");
        }
        LogUtils.log("CodecH264 screenSwitch start 1");
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        this.running = true;
        // The codec is started here for the first run; later rebuilds start it inside
        // onScreenSwitch.
        this.codec.start();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        while (this.running) {
            try {
                if (this.resetting.get()) {
                    Thread.sleep(100L);
                } else {
                    // The timeout is in microseconds, so each call waits up to 10 ms; negative
                    // results such as try-again or format changes are ignored.
                    int outputBufferIndex = this.codec.dequeueOutputBuffer(bufferInfo, 10000L);
                    if (outputBufferIndex >= 0) {
                        ByteBuffer bb = this.codec.getOutputBuffer(outputBufferIndex);
                        sendEncodedData(bb, bufferInfo);
                        // The buffer can go back to the codec right away because sendEncodedData
                        // copies its bytes into a packet or command array.
                        this.codec.releaseOutputBuffer(outputBufferIndex, false);
                    }
                }
            } catch (Exception e) {
                // Errors are only printed and the loop continues, so the next pass tries the codec
                // again.
                e.printStackTrace();
            }
        }
    }

    /**
     * Config buffers are sent at once with a header; other frames become packets of a 1-byte key
     * flag, a 4-byte size and the data, e.g. a 1000-byte key frame gives a 1005-byte packet
     * starting with 1.
     */
    public final void sendEncodedData(ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {
        int flags = bufferInfo.flags;
        // flag 2: codec config data, flag 1: key frame
        boolean isConfigFrame = (flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        boolean isKeyFrame = (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
        byte[] headConfigCmd = null;
        // Holds the newest key frame found while draining a backed-up queue.
        ByteBuffer lastKeyFrame = null;
        if (isConfigFrame) {
            ((Buffer) encodedData).rewind();
            ((Buffer) encodedData).position(0);
            // Copies bufferInfo.size bytes from the start of the buffer into a new array.
            int size = bufferInfo.size;
            byte[] buff = new byte[size];
            encodedData.get(buff, 0, size);
            if (size > 0) {
                // The header ByteCodec builds for command 28 goes in front of the config bytes.
                byte[] head = ByteCodec.encodeHeader((byte) 28);
                headConfigCmd = new byte[head.length + size];
                System.arraycopy(head, 0, headConfigCmd, 0, head.length);
                System.arraycopy(buff, 0, headConfigCmd, head.length, size);
            }
            LanCommManager lanCommManager = LanCommManager.INSTANCE;
            // Config data is not queued; it goes straight out on the LAN link when connected, else
            // through CarConfig.
            if (lanCommManager.isConnected()) {
                lanCommManager.sendData(headConfigCmd);
            } else {
                CarConfig.INSTANCE.sendData(headConfigCmd);
            }
            LogUtils.log("PhoneLanCommManager config data send success start len = " + size);
            return;
        }
        if (LanCommManager.INSTANCE.isConnected()) {
            int size = bufferInfo.size;
            try {
                // Queue is backed up: drop queued frames, keeping only the latest key frame
                if (LanCommManager.videoQueue.size() >= 30) {
                    LinkedBlockingDeque<ByteBuffer> queue;
                    // Drains the whole queue: each key frame found replaces and recycles the one
                    // kept before, so only the newest survives, and every other packet is counted
                    // and recycled; e.g. 30 packets with key frames at 0 and 20 leave only packet
                    // 20, with 28 drops counted.
                    while (true) {
                        queue = LanCommManager.videoQueue;
                        if (queue.size() <= 0) {
                            break;
                        }
                        ByteBuffer queued = queue.poll();
                        if (queued == null) {
                            break;
                        }
                        ((Buffer) queued).flip();
                        if (queued.get() == 1) {
                            // Back to the written end, as the send worker expects a queued packet.
                            ((Buffer) queued).position(((Buffer) queued).limit());
                            if (lastKeyFrame != null) {
                                ByteBufferPool.recycle(lastKeyFrame);
                            }
                            lastKeyFrame = queued;
                            continue;
                        }
                        LanCommManager.dropFrameNum++;
                        ByteBufferPool.recycle(queued);
                    }
                    if (lastKeyFrame != null) {
                        // The surviving key frame goes back at the head of the emptied queue;
                        // dropping is set even when none survived.
                        queue.addFirst(lastKeyFrame);
                    }
                    LanCommManager.dropping = true;
                }
                // While dropping, skip everything until the next key frame
                if (LanCommManager.dropping && !isKeyFrame) {
                    LanCommManager.dropFrameNum++;
                } else {
                    // The first key frame after a drop logs the count, then the counter and flag
                    // are reset.
                    if (LanCommManager.dropping) {
                        LogUtils.log("sendVideoData drop video  dropFrameNum = " + LanCommManager.dropFrameNum);
                    }
                    LanCommManager.dropFrameNum = 0;
                    LanCommManager.dropping = false;
                    // A pooled buffer sized for the 5-byte prefix plus the payload; clearing and
                    // resetting the position undo any earlier use.
                    ByteBuffer packet = ByteBufferPool.obtain(size + 5);
                    ((Buffer) packet).clear();
                    ((Buffer) packet).position(0);
                    ((Buffer) encodedData).rewind();
                    if (isKeyFrame) {
                        packet.put((byte) 1);
                    } else {
                        packet.put((byte) 0);
                    }
                    packet.putInt(size);
                    packet.put(encodedData);
                    // The packet is queued unflipped, with its position at the written end.
                    LanCommManager.videoQueue.put(packet);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a LAN connection, frames go to CarConfig's queue with the same framing and
            // no backlog dropping.
            int size = bufferInfo.size;
            try {
                ByteBuffer packet = ByteBufferPool.obtain(size + 5);
                ((Buffer) packet).clear();
                ((Buffer) packet).position(0);
                ((Buffer) encodedData).rewind();
                if (isKeyFrame) {
                    packet.put((byte) 1);
                } else {
                    packet.put((byte) 0);
                }
                packet.putInt(size);
                packet.put(encodedData);
                CarConfig.videoQueue.put(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
