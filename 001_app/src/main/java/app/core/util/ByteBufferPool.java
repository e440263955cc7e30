/*
 * Reuses heap ByteBuffers through a thread-safe pool that holds at most 150 of them. obtain hands
 * out a pooled buffer when it is big enough and otherwise allocates a new one; recycle hands
 * buffers back to the pool.
 */
package app.core.util;

import androidx.core.util.Pools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteBufferPool {
    public static final ByteBufferPool INSTANCE = null;
    public static final Pools.Pool<ByteBuffer> pool = new Pools.SynchronizedPool<>(150);

    public static final ByteBuffer obtain(int size) {
        ByteBuffer buffer = pool.acquire();
        // Requests below 1000 are raised to 1000, and a new buffer gets 1.5 times the size in
        // native byte order; a request of 2000 gives capacity 3000. A pooled buffer that is too
        // small is dropped.
        if (size < 1000) {
            size = 1000;
        }

        if (buffer == null || !buffer.hasArray() || buffer.capacity() < size) {
            buffer = ByteBuffer.allocate((int)(size * 1.5F)).order(ByteOrder.nativeOrder());
        }

        return buffer;
    }

    public static final void recycle(ByteBuffer buffer) {
        if (buffer != null) {
            try {
                // release throws IllegalStateException if this buffer is already in the pool, and
                // that exception is swallowed here; when the pool is full, release returns false
                // and the buffer is simply not kept.
                pool.release(buffer);
            } catch (Exception e) {
                e.toString();
            }
        }

    }

}
