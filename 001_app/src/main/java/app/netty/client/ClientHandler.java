/*
 * Last inbound handler of each client channel: it reports the channel coming up, starts
 * reconnection when it goes down, hands each decoded frame to the DataListener as a fresh direct
 * ByteBuffer, and turns writer-idle events into heartbeat writes. Connection state changes go to
 * the shared NettyClient fields, so status and retry counting stay in one place.
 */
package app.netty.client;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import kotlin.text.Charsets;

import com.base.util.log.LogUtils;

public final class ClientHandler extends ChannelInboundHandlerAdapter {
    public final NettyClient client;
    public final DataListener<ByteBuffer> listener;
    public final int channelType;
    public final boolean heartbeatEnabled;
    public final Object heartbeatPayload;

    public ClientHandler(NettyClient nettyClient, DataListener<ByteBuffer> listener, int channelType, boolean heartbeatEnabled, Object heartbeatPayload) {
        this.client = nettyClient;
        this.listener = listener;
        this.channelType = channelType;
        this.heartbeatEnabled = heartbeatEnabled;
        this.heartbeatPayload = heartbeatPayload;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        // A working channel resets the retry count, so the warning toasts in reconnect() fire
        // again for the next outage.
        this.client.retryCount = 0;
        LogUtils.log("phone NettyClientHandler channelActive  已上线");
        this.listener.onStatus(1, this.channelType);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        LogUtils.log("phone NettyClientHandler channelInactive  已下线;重新去连接");
        NettyClient nettyClient = this.client;
        // connected must be false first, or reconnect() would treat the client as live and tear it
        // down instead of retrying.
        nettyClient.connected = false;
        nettyClient.reconnect();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (msg instanceof ByteBuf) {
            ByteBuf byteBuf = (ByteBuf) msg;

            int readableBytes = byteBuf.readableBytes();

            // Frames arrive already stripped of their length prefix; the payload is copied so the
            // listener's buffer stays valid after the ByteBuf is released. Example: 3 readable
            // bytes give a buffer with position 0 and limit 3 after flip().
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(readableBytes);
            byteBuffer.clear();
            byteBuffer.position(0);
            ByteBuffer nioBuffer = byteBuf.nioBuffer();
            byteBuffer.put(nioBuffer);
            byteBuffer.flip();

            listener.onData(byteBuffer, channelType);

            // 释放内存
            byteBuf.release();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LogUtils.log("phone NettyClientHandler exceptionCaught = " + cause);
        cause.printStackTrace();
        // Closing the channel fires channelInactive, which starts a reconnect.
        ctx.close();
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        // Fires only after heartbeatInterval seconds without writes, as set by the
        // IdleStateHandler; String payloads are sent as UTF-8, byte arrays as they are, and any
        // other type is ignored.
        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE && this.heartbeatEnabled) {
            Object obj = this.heartbeatPayload;
            if (obj != null) {
                ByteBuf writerIdleOutBuf;
                if (obj instanceof String) {
                    Charset charset = Charsets.UTF_8;
                    byte[] bytes = ((String) obj).getBytes(charset);
                    writerIdleOutBuf = Unpooled.copiedBuffer(bytes);
                } else if (obj instanceof byte[]) {
                    byte[] bytes2 = (byte[]) obj;
                    writerIdleOutBuf = Unpooled.copiedBuffer(bytes2);
                } else {
                    return;
                }
                // Written from the channel so the heartbeat passes through FrameEncoder and gets
                // its length prefix like any other message.
                ctx.channel().writeAndFlush(writerIdleOutBuf);
            }
        }
    }

}
