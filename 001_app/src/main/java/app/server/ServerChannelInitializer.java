/*
 * Builds the pipeline of each accepted channel. Inbound bytes are split into frames by a 4-byte
 * length prefix, and reads are watched for idleness. NettyServerHandler passes the results to the
 * shared listener, while outbound data goes through FrameEncoder.
 */
package app.server;

import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateHandler;

import app.netty.codec.FrameEncoder;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public final class ServerChannelInitializer extends ChannelInitializer<Channel> {
    /** A longer length header fails the frame (TooLongFrameException) and the handler closes the link. */
    public static final int MAX_FRAME_LENGTH = 16 * 1024 * 1024;
    public final ServerListener<ByteBuffer> listener;
    public final PooledByteBufAllocator allocator;

    @Override
    public void initChannel(Channel channel) {
        ((SocketChannel) channel).config().setAllocator(allocator);
        ChannelPipeline pipeline = ((SocketChannel) channel).pipeline();
        // Length field at offset 0, 4 bytes long, then stripped: header 00 00 00 0A plus 10 bytes
        // yields a 10-byte payload frame.
        pipeline.addLast("LengthFieldBasedFrameDecoder", new LengthFieldBasedFrameDecoder(MAX_FRAME_LENGTH, 0, 4, 0, 4));
        pipeline.addLast("ByteArrayEncoder", new FrameEncoder());
        // Ahead of the handler, so its idle events reach NettyServerHandler.userEventTriggered.
        pipeline.addLast(new IdleStateHandler(10, 0, 0, TimeUnit.SECONDS));
        // Each channel gets its own handler instance, and all of them share one listener.
        pipeline.addLast("commonhandler", new NettyServerHandler(listener));
    }

    public ServerChannelInitializer(ServerListener<ByteBuffer> listener, PooledByteBufAllocator allocator) {
        super();
        this.listener = listener;
        this.allocator = allocator;
    }
}
