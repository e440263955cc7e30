/*
 * Static holder for a Netty server's port, buffer allocator, event-loop groups, channel and
 * listener, with a start flag that guards shutdown.
 */
package app.server;

import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class NettyServer {

    public static final NettyServer INSTANCE = null;
    public static final PooledByteBufAllocator allocator = PooledByteBufAllocator.DEFAULT;
    public static int port = 8888;
    public static EventLoopGroup bossGroup;
    public static Channel channel;

    public static boolean start = false;
    public static EventLoopGroup workerGroup;

    public static ServerListener<ByteBuffer> listener;

    /**
     * Does nothing unless start is true. Otherwise it shuts down the worker group, then the boss
     * group, and clears start; it throws if either group was never set.
     */
    public static final void stop() {
        if (start) {
            EventLoopGroup eventLoopGroup = workerGroup;
            if (eventLoopGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("workerGroup");
                throw null;
            }
            // shutdownGracefully returns at once, so stop does not wait for the loops to finish.
            eventLoopGroup.shutdownGracefully();
            EventLoopGroup eventLoopGroup2 = bossGroup;
            if (eventLoopGroup2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bossGroup");
                throw null;
            }
            eventLoopGroup2.shutdownGracefully();
            start = false;
        }
    }
}
