/*
 * Runs the first connection of a NettyClient on its own thread, because it blocks until the
 * connection closes. It builds the event loop group and a Bootstrap whose pipeline comes from
 * PipelineInitializer, stores both on the client for ReconnectTask to reuse, connects with a
 * five-second timeout and then waits on the close future. Whatever ends the wait, the finally
 * block marks the client disconnected and hands over to reconnect().
 */
package app.netty.client;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import com.base.util.log.LogUtils;

public final class ConnectThread extends Thread {
    public final NettyClient client;

    public ConnectThread(NettyClient nettyClient) {
        super("Netty-Client");
        this.client = nettyClient;
    }

    @Override
    public void run() {
        super.run();
        // 正在运行标志
        this.client.running = true;
        // 连接前,先将当前允许的最大重试次数重置
        this.client.currentMaxRetries = this.client.maxRetries;
        // Serializes ConnectThreads on the same client; a thread that gets the lock while the
        // client is connected does nothing.
        synchronized (this.client) {
            NettyClient nettyClient;
            if (!this.client.connected) {
                nettyClient = this.client;
                // 正在连接
                nettyClient.reconnecting = true;
                nettyClient.group = new NioEventLoopGroup();
                Bootstrap bootstrap = new Bootstrap();
                EventLoopGroup eventLoopGroup = this.client.group;

                // 设置
                bootstrap = bootstrap.group(eventLoopGroup)
                    // 立即发送数据
                    .option(ChannelOption.TCP_NODELAY, Boolean.TRUE)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                    .channel(NioSocketChannel.class)
                    .handler(new PipelineInitializer(this.client));
                this.client.bootstrap = bootstrap;
                try {
                    ChannelFuture channelFuture = bootstrap == null ? null : bootstrap.connect(this.client.host, this.client.port);
                    if (channelFuture != null) {
                        // The listener is added before sync(), so it sees the outcome even when
                        // sync() throws on a failed connect.
                        channelFuture = channelFuture.addListener(this.client.connectListener);
                    }
                    if (channelFuture != null) {
                        channelFuture = channelFuture.sync();
                    }
                    this.client.channelFuture = channelFuture;
                    if (channelFuture != null) {
                        Channel channel = channelFuture.channel();
                        if (channel != null) {
                            ChannelFuture closeFuture = channel.closeFuture();
                            if (closeFuture != null) {
                                closeFuture.sync();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("NettyTcpClient connectServer Exception = " + e);
                } finally {
                    nettyClient.connected = false;
                    LogUtils.log("NettyTcpClient connectServer goto reconnect");
                    nettyClient.reconnect();
                }
            }
        }
    }
}
