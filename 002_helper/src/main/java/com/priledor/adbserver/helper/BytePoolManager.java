/*
 * Reuses buffers most-recently-returned first through an ArrayDeque stack; obtain never blocks,
 * and recycle ignores null buffers and any buffer beyond 150.
 */
package com.priledor.adbserver.helper;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/** A pool of up to 150 heap buffers; a pooled buffer too small for a request is dropped. */
public final class BytePoolManager {
    private static final ArrayDeque<ByteBuffer> POOL = new ArrayDeque<>();

    public static synchronized ByteBuffer obtain(int size) {
        ByteBuffer buffer = POOL.poll();
        if (buffer == null || buffer.capacity() < size) {
            // New buffers get 1.5 times the request, at least 1500 bytes: size 400 gives 1500,
            // size 2000 gives 3000.
            buffer = ByteBuffer.allocate(Math.max(size, 1000) * 3 / 2);
        }
        return buffer;
    }

    public static synchronized void recycle(ByteBuffer buffer) {
        if (buffer != null && POOL.size() < 150) {
            POOL.push(buffer);
        }
    }
}
