/*
 * Builds the pipeline of every client channel, for the first connect and for each reconnect, from
 * the NettyClient's current settings.
 */
package app.netty.client;

import io.netty.channel.Channel;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.ChannelInitializer;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

import app.netty.codec.FrameEncoder;
import app.server.ServerChannelInitializer;

public final class PipelineInitializer extends ChannelInitializer<Channel> {
    public final NettyClient client;

    public PipelineInitializer(NettyClient nettyClient) {
        super();
        this.client = nettyClient;
    }

    @Override
    public void initChannel(Channel channel) {
        SocketChannel socketChannel = (SocketChannel) channel;

        socketChannel.config().setAllocator(this.client.allocator);

        // 注册ping
        if (this.client.heartbeatEnabled) {
            // Goes writer-idle after heartbeatInterval seconds with no writes (5 by default);
            // ClientHandler answers with the heartbeat payload.
            socketChannel.pipeline().addLast("ping", new IdleStateHandler(0, this.client.heartbeatInterval, 0, TimeUnit.SECONDS));
        }

        // (1)读粘包黏包的处理
        socketChannel.pipeline().addLast(new LengthFieldBasedFrameDecoder(ServerChannelInitializer.MAX_FRAME_LENGTH, 0, 4, 0, 4));
        // (2)自定义编码，加黏包的标志
        socketChannel.pipeline().addLast(new FrameEncoder());
        // (3)注册处理器
        socketChannel.pipeline().addLast(new ClientHandler(this.client, this.client.listener, this.client.connectionId, this.client.heartbeatEnabled, this.client.heartbeatPayload));
    }
}
