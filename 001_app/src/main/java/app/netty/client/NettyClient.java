/*
 * Holds the state of one TCP client connection and the retry policy around it. ConnectThread makes
 * the first connection and fills group, bootstrap and channelFuture; ConnectResultListener and
 * ClientHandler update connected, retryCount and channel; reconnect() schedules a ReconnectTask
 * one second later until the client is stopped or retries run out. Heartbeat fields must be set
 * before connecting, since PipelineInitializer reads them whenever a channel is built.
 */
package app.netty.client;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.EventLoop;
import io.netty.channel.EventLoopGroup;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import com.base.util.log.LogUtils;
import app.core.util.MainThread;

public final class NettyClient {
    public final String host;
    public final int port;
    // 用于Listener好区分是哪个网络断开了
    public final int connectionId;
    public EventLoopGroup group;
    public Bootstrap bootstrap;
    public final PooledByteBufAllocator allocator;
    public Channel channel;
    public DataListener<ByteBuffer> listener;
    // 是否已连接
    public boolean connected;
    /**
     * Failed attempts since the last success; reset to 0 by ConnectResultListener and
     * ClientHandler.channelActive.
     */
    public int retryCount;
    // 初始分配的最大重试次数
    public int maxRetries = Integer.MAX_VALUE;
    // 当前允许的最大重试次数
    public int currentMaxRetries = Integer.MAX_VALUE;
    // 是否正在连接
    public boolean reconnecting;
    public ChannelFuture channelFuture;
    public final ChannelFutureListener connectListener;
    public boolean running = true;
    public boolean heartbeatEnabled;
    public long heartbeatInterval = 5;
    public Object heartbeatPayload;

    public NettyClient(String host, int port, int connectionId) {
        super();
        this.host = host;
        this.port = port;
        this.connectionId = connectionId;
        this.connectListener = new ConnectResultListener(this);
        this.allocator = PooledByteBufAllocator.DEFAULT;
    }

    public final boolean send(ByteBuffer byteBuffer, int len) {
        Channel channel = this.channel;
        if (channel != null) {
            boolean isConnected = this.connected;
            // len is only the initial capacity; writeBytes copies all remaining bytes of
            // byteBuffer and moves its position to its limit.
            ByteBuf byteBuf = allocator.buffer(len);
            byteBuf.writeBytes(byteBuffer);
            if (isConnected) {
                // Blocks the caller until the write completes; the result is true only when
                // connected and the write succeeded, otherwise false.
                if (channel.writeAndFlush(byteBuf).awaitUninterruptibly().isSuccess()) {
                    return true;
                }
            } else {
                byteBuf.release();
            }
        }
        return false;
    }

    public final void disconnect() {
        LogUtils.log("NettyTcpClient disconnect");
        // Clearing running makes every later reconnect() give up instead of retrying.
        running = false;
        ChannelFuture channelFuture = this.channelFuture;
        boolean isOpen;
        if (channelFuture == null) {
            isOpen = false;
        } else {
            Channel channel = channelFuture.channel();
            isOpen = channel != null ? channel.isOpen() : false;
        }
        if (isOpen) {
            ChannelFuture channelFuture2 = this.channelFuture;
            if (channelFuture2 != null) {
                Channel channel2 = channelFuture2.channel();
                if (channel2 != null) {
                    channel2.close();
                }
            }
            LogUtils.log("NettyTcpClient disconnect channel closed");
        }
        EventLoopGroup eventLoopGroup = this.group;
        eventLoopGroup.shutdownGracefully();
    }


    public final void reconnect() {
        LogUtils.log("NettyTcpClient reconnect 0");
        if (reconnecting) {
            return;
        }
        Channel channel = null;
        // Gives up when stopped, when retryCount has reached currentMaxRetries, or when connected
        // is still true; disconnect() then runs and the listener gets status 0 for this
        // connectionId. With both limits at Integer.MAX_VALUE the count is not reached in
        // practice.
        if (!running || currentMaxRetries <= retryCount || connected) {
            disconnect();
            listener.onStatus(0, connectionId);
            return;
        }
        retryCount++;
        reconnecting = true;

        LogUtils.log("NettyTcpClient reconnect 第" + retryCount + "次");

        // Example: the first retry after a drop shows the unstable toast, the second shows the
        // exit warning, and later retries show nothing.
        if (retryCount == 1) {
            // 连接不稳定
            MainThread.postToMain(UnstableWarningTask.INSTANCE);
        } else if (retryCount == 2) {
            // 提示即将退出APP
            MainThread.postToMain(ExitWarningTask.INSTANCE);
        }

        // 重试 (after a failed first connect there is no channel yet: the group schedules it)
        ChannelFuture channelFuture = this.channelFuture;
        EventLoop eventLoop = (channelFuture == null || (channel = channelFuture.channel()) == null) ? group.next() : channel.eventLoop();
        if (eventLoop == null) {
            return;
        }
        // ReconnectTask waits on the connect and close futures, so it runs on a thread of its own
        // (as ConnectThread does), never on an event loop.
        eventLoop.schedule(() -> new Thread(new ReconnectTask(this)).start(), 1L, TimeUnit.SECONDS);
    }
}
