/*
 * Queues encoded video frames and sends each one as a series of UDP datagrams from one background
 * thread. It also keeps the frames already sent since the latest key frame, so a range of them can
 * be sent again on request. addVideoFrame copies a codec output buffer into a pooled buffer with a
 * 17-byte prefix (flag, frame index, timestamp) and offers it to a bounded deque. The thread
 * started by start takes each buffer, splits its payload into slices of at most 1400 bytes with a
 * 23-byte header each, then moves the buffer into the sent list. reSendFrame replays part of that
 * list on the caller's thread, and mSendKey guards the sent list and each datagram send.
 */
package com.priledor.adbserver.helper;

import android.media.MediaCodec;

import com.priledor.adbserver.utils.L;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class UdpVideoSender {
    /**
     * Capacity of the send deque and initial capacity of the sent list; once this many frames are
     * waiting, offer in addVideoFrame returns false without blocking.
     */
    private static final int MAX_VIDEO_DATA_SEND_NUM = 1000;
    private DatagramChannel mDatagramChannel;
    private InetSocketAddress mServerAddress;
    private boolean isUdp = false;
    /**
     * Lock shared by each datagram send, the sent list and replays; a replay holds it for its
     * whole run, so the send thread's next datagram waits until the replay ends.
     */
    private final Object mSendKey = new Object();

    private LinkedBlockingDeque<ByteBuffer> mSendVideoDeque;
    private VideoFrameSendRunnable mVideoFrameSendRunnable;
    /**
     * First byte of each queued frame buffer; it is also copied into byte 22 of every datagram of
     * that frame.
     */
    private final static byte BYTE_KEY_NORMAL_FLAG = 0x00;
    private final static byte BYTE_KEY_FRAME_FLAG = 0x01;

    public UdpVideoSender() {
    }

    /**
     * A second call is ignored while a send thread exists, and release clears it. With a port of
     * zero or less no channel is opened, so frames are still dequeued and moved to the sent list
     * but sendDataByUdp sends nothing. Any failure is only logged, and fields set after the
     * failing step stay unset.
     */
    public void start(String serverHost, int serverPort) {
        try {
            if (mVideoFrameSendRunnable != null) return;
            L.i("UdpVideoSender start start...");
            if (serverPort > 0) {
                isUdp = true;
                mDatagramChannel = DatagramChannel.open();
                DatagramSocket socket = mDatagramChannel.socket();
                //设置发送缓冲区大小64K和接收缓冲区大小64K
                socket.setSendBufferSize(0x10000);
                socket.setReceiveBufferSize(0x10000);
                //设置为阻塞模式
                mDatagramChannel.configureBlocking(true);
                mServerAddress = new InetSocketAddress(serverHost, serverPort);
                L.i("UdpVideoSender start serverHost=" + serverHost + ";serverPort=" + serverPort);
            } else {
                isUdp = false;
            }

            mSendVideoDeque = new LinkedBlockingDeque<>(MAX_VIDEO_DATA_SEND_NUM);
            mSendSuccessVideoFrameList = new ArrayList<>(MAX_VIDEO_DATA_SEND_NUM);
            mVideoFrameSendRunnable = new VideoFrameSendRunnable();
            new Thread(mVideoFrameSendRunnable).start();
            L.i("UdpVideoSender start end...");
        } catch (Exception e) {
            L.i("UdpVideoSender start error=" + e);
        }
    }

    /**
     * Copies byteBuffer from its position to its limit, so the caller must pass it unread. The
     * deque must already exist, so start has to run first.
     */
    public void addVideoFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, long frameIndex) {
        boolean isKeyFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
        int frameSize = bufferInfo.size;
        long presentationTimeUs = bufferInfo.presentationTimeUs;
        // A key frame can be decoded without earlier frames, so any frames still waiting are
        // recycled to the pool without being sent.
        if (isKeyFrame && !mSendVideoDeque.isEmpty()) {
            ByteBuffer recycleBuffer;
            while ((recycleBuffer = mSendVideoDeque.pollLast()) != null) {
                L.i("UdpVideoSender addVideoFrame drop frame");
                BytePoolManager.recycle(recycleBuffer);
            }
        }

        // 17 bytes = 1 flag byte + 8-byte frame index + 8-byte timestamp; for example, a 3000-byte
        // frame needs a 3017-byte buffer.
        ByteBuffer frameByteBuffer = BytePoolManager.obtain(frameSize + 17);
        ((Buffer) frameByteBuffer).clear();
        if (isKeyFrame) {
            frameByteBuffer.put(BYTE_KEY_FRAME_FLAG);
        } else {
            frameByteBuffer.put(BYTE_KEY_NORMAL_FLAG);
        }

        frameByteBuffer.putLong(frameIndex);
        frameByteBuffer.putLong(presentationTimeUs);
        frameByteBuffer.put(byteBuffer);
        ((Buffer) frameByteBuffer).flip();
        mSendVideoDeque.offer(frameByteBuffer);
    }

    private void sendDataByUdp(ByteBuffer byteBuffer) {
        // Nothing is sent when start ran without a port or failed before the channel was set.
        if (mDatagramChannel == null || mServerAddress == null) return;
        // During a replay the calling thread already holds this lock; Java monitors are reentrant,
        // so it enters again without blocking.
        synchronized (mSendKey) {
            try {
                mDatagramChannel.send(byteBuffer, mServerAddress);
            } catch (Exception e) {
                L.e("UdpVideoSender sendData error=" + e);
            }
        }
    }

    public void release() {
        L.i("UdpVideoSender release start...");
        if (mDatagramChannel != null) {
            try {
                mDatagramChannel.close();
            } catch (Exception ex) {
            }
        }
        if (mVideoFrameSendRunnable != null) {
            mVideoFrameSendRunnable.destroy();
            mVideoFrameSendRunnable = null;
        }
        L.i("UdpVideoSender release end...");
    }

    /**
     * Consumes the send deque on its own thread and sends each frame; it also performs replays for
     * reSendFrame.
     */
    private class VideoFrameSendRunnable implements Runnable {
        // Set from construction, so a destroy before run starts is not undone by run.
        private volatile boolean isThreadStarted = true;
        private final static int UDP_MTU = 1400;
        /**
         * 1480 bytes holds a 23-byte header plus a 1400-byte slice. Fresh frames and replays use
         * separate buffers, so a replay cannot overwrite a datagram the send thread is building
         * outside the lock.
         */
        private final ByteBuffer sendBuffer = ByteBuffer.allocate(UDP_MTU + 80);
        private final ByteBuffer sendDropBuffer = ByteBuffer.allocate(UDP_MTU + 80);
        private final byte[] header = new byte[]{0x02, 0x02, 0x02, 0x02};

        @Override
        public void run() {
            L.i("UdpVideoSender VideoFrameSendRunnable start...");
            // Drops anything queued before the thread began running.
            mSendVideoDeque.clear();
            while (isThreadStarted) {
                ByteBuffer sendFrameByteBuffer = null;
                try {
                    // Blocks until a frame or the one-byte stop marker from destroy arrives.
                    sendFrameByteBuffer = mSendVideoDeque.take();
                    if (sendFrameByteBuffer == null) continue;
                    // A capacity of 1 marks the stop marker; frame buffers are requested with
                    // frameSize + 17 bytes.
                    if (sendFrameByteBuffer.capacity() == 1) {
                        break;
                    }
                    sendFrame(sendFrameByteBuffer, sendBuffer, false);
                } catch (Throwable ex) {
                    L.e("UdpVideoSender SendData error=" + ex);
                } finally {
                    // Every taken buffer joins the sent list, including one whose send threw, so
                    // it can be replayed and is recycled at the next fresh key frame.
                    if (sendFrameByteBuffer != null) {
                        synchronized (mSendKey) {
                            mSendSuccessVideoFrameList.add(sendFrameByteBuffer);
                        }
                    }
                }
            }
            mSendVideoDeque.clear();
            isThreadStarted = false;
            L.i("UdpVideoSender SendDataRunnable end...");
        }

        /**
         * 增加 header
         * byte 0-3 header
         * byte 4 总包数
         * byte 5 包序号
         * byte 6-13 帧序号
         * byte 14-21 帧时间戳
         * byte 22 帧标志位(1关键帧；0普通帧)
         */
        private void sendFrame(ByteBuffer frame, ByteBuffer buffer, boolean isFromCache) {
            ((Buffer) frame).rewind();
            // count is prefix plus payload, as set by flip in addVideoFrame. A buffer with no
            // payload after the 17-byte prefix is skipped.
            int count = frame.remaining();
            int frameSize = count - 17;
            if (frameSize <= 0) return;
            ((Buffer) frame).position(0);
            byte frameFlag = frame.get(); // 第 1 个 byte 表示是否是关键帧
            long frameIndex = frame.getLong();
            long ptsStamp = frame.getLong();

            // Ceiling division: a 3000-byte payload gives 3000/1400 = 2 with remainder 200, so 3
            // datagrams of 1400, 1400 and 200 bytes. The count and the index are written as single
            // bytes.
            int groupCount = frameSize / UDP_MTU;
            if (frameSize % UDP_MTU != 0) {
                groupCount += 1;
            }

            // A fresh key frame starts a new history, so the buffers kept since the previous one
            // are recycled. Replays pass isFromCache, so they never clear the list they are
            // iterating.
            if (!isFromCache && frameFlag == BYTE_KEY_FRAME_FLAG) {
                synchronized (mSendKey) {
                    for (ByteBuffer frameByteBuffer : mSendSuccessVideoFrameList) {
                        BytePoolManager.recycle(frameByteBuffer);
                    }
                    mSendSuccessVideoFrameList.clear();
                }
            }

            int offset = 0;
            int groupIndex = 0;
            while (true) {
                int remainSize = frameSize - offset;
                if (remainSize <= 0) break;

                int maxSliceSize = Math.min(remainSize, UDP_MTU);
                ((Buffer) buffer).clear();
                ((Buffer) buffer).position(0);

                // header (4 byte)
                buffer.put(header);
                buffer.put((byte) groupCount); // 第 5 个 byte 是总包组数
                buffer.put((byte) groupIndex); // 第 6 个 byte 是当前包组序号（从 0 开始）
                buffer.putLong(frameIndex); // 第 7-14 个 byte 是映像帧的序号
                buffer.putLong(ptsStamp); //第 15-22 个 byte 是映像帧的时间戳
                buffer.put(frameFlag); // 第 23 个 byte 是否是关键标志位
                // Narrowing the limit makes put copy only this slice, and the frame's position
                // then advances by the slice for the next pass. On the last slice nextLimit equals
                // count, so the full limit is restored for a later replay.
                int nextLimit = frame.position() + maxSliceSize;
                if (nextLimit <= count) {
                    ((Buffer) frame).limit(nextLimit);
                }
                buffer.put(frame);
                ((Buffer) buffer).flip();
                // Datagram length is 23 header bytes plus the slice, at most 1423 bytes.
                sendDataByUdp(buffer);
                groupIndex++;
                offset += maxSliceSize;
            }
        }

        /**
         * Runs on the thread calling reSendFrame, under mSendKey. Offsets are counted from the
         * first list entry's frame index, read at absolute byte 1 just past the flag. With the
         * list starting at frame 100, a drop at 103 and current frame 106 replay entries 3 to 5,
         * but only when the list has more than 6 entries. Pauses of 15 ms before the replay and 3
         * ms between frames space the datagrams out.
         */
        private void sendDropFrame() {
            if (isNeedReSendFrame) {
                try {
                    long startDropFrameIndex = mDropFrameIndex;
                    long endCurFrameIndex = mCurFrameIndex;
                    long baseFrameIndex = mSendSuccessVideoFrameList.get(0).getLong(1);
                    int resendStart = (int) (startDropFrameIndex - baseFrameIndex);
                    int resendEnd = (int) (endCurFrameIndex - baseFrameIndex);
                    L.i("UdpVideoSender reSendFrame start startIndex=" + resendStart + ";endIndex=" + resendEnd);
                    int framesSize = mSendSuccessVideoFrameList.size();
                    if (resendStart >= 0 && resendEnd > resendStart && resendEnd < framesSize) {
                        Thread.sleep(15);
                        for (int i = resendStart; i < resendEnd; i++) {
                            ByteBuffer byteBuffer = mSendSuccessVideoFrameList.get(i);
                            if (byteBuffer != null) {
                                ((Buffer) byteBuffer).rewind();
                                sendFrame(byteBuffer, sendDropBuffer, true);
                                Thread.sleep(3);
                                L.i("UdpVideoSender reSendFrame success dropFrameIndex=" + startDropFrameIndex);
                            }
                        }
                    }
                } catch (Exception ex) {
                    L.i("UdpVideoSender reSendFrame error=" + ex);
                }
                // Cleared even when the range was rejected or a send failed.
                isNeedReSendFrame = false;
            }
        }

        /**
         * Clears the waiting frames, then queues a one-byte marker so a thread blocked in take
         * wakes and leaves its loop.
         */
        public void destroy() {
            L.i("UdpVideoSender SendDataRunnable destroy start...");
            isThreadStarted = false;
            mSendVideoDeque.clear();
            ByteBuffer byteBuffer = ByteBuffer.allocate(1);
            mSendVideoDeque.offer(byteBuffer); // 保证阻塞线程继续执行
            L.i("UdpVideoSender SendDataRunnable destroy end...");
        }
    }

    private long mDropFrameIndex = 0;
    private long mCurFrameIndex = 0;
    private volatile boolean isNeedReSendFrame = false;
    private ArrayList<ByteBuffer> mSendSuccessVideoFrameList;

    /**
     * A start index of zero or less cancels any pending replay. Otherwise the replay runs
     * synchronously on this thread while holding mSendKey.
     */
    public void reSendFrame(long startDropFrameIndex, long endCurFrameIndex) {
        if (startDropFrameIndex <= 0) {
            isNeedReSendFrame = false;
            return;
        }
        mDropFrameIndex = startDropFrameIndex;
        mCurFrameIndex = endCurFrameIndex;
        isNeedReSendFrame = true;
        if (mVideoFrameSendRunnable != null) {
            synchronized (mSendKey) {
                mVideoFrameSendRunnable.sendDropFrame();
            }
        }
    }

    /**
     * Discards frames still waiting to be sent; frames already sent stay in the sent list.
     */
    public void clear() {
        mSendVideoDeque.clear();
    }
}
