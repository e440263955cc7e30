/*
 * Pins ByteBufferPool's reuse rule: a recycled buffer comes back for a request it can hold (1200
 * into 1500), while a request for 2000 gets a new 3000-byte buffer.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.nio.ByteBuffer;

import app.core.util.ByteBufferPool;

public class ByteBufferPoolTest {

    @Test
    public void recycledBufferIsReusedOnlyWhenLargeEnough() {
        ByteBuffer first = ByteBufferPool.obtain(10);
        assertEquals(1500, first.capacity());
        ByteBufferPool.recycle(first);
        assertSame(first, ByteBufferPool.obtain(1200));

        ByteBufferPool.recycle(first);
        ByteBuffer bigger = ByteBufferPool.obtain(2000);
        assertNotSame(first, bigger);
        assertEquals(3000, bigger.capacity());
    }
}
