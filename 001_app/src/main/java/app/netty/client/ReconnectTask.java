/*
 * Runs one reconnect attempt on its own thread, reusing the Bootstrap from ConnectThread so the
 * new channel gets the same options and pipeline. It blocks first on the connect and then on the
 * close future, so the thread lives as long as the new connection. Retrying after a failure is
 * left to ConnectResultListener.
 */
package app.netty.client;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import com.base.util.log.LogUtils;

public final class ReconnectTask implements Runnable {
    public final NettyClient client;

    public ReconnectTask(NettyClient nettyClient) {
        this.client = nettyClient;
    }

    @Override
    public final void run() {
        NettyClient nettyClient = this.client;
        try {
            LogUtils.log("NettyTcpClient reconnect 2");
            Bootstrap bootstrap = nettyClient.bootstrap;
            ChannelFuture channelFuture = null;
            // With no bootstrap yet, nothing is attempted and channelFuture becomes null.
            ChannelFuture connect = bootstrap == null ? null : bootstrap.connect(nettyClient.host, nettyClient.port);
            if (connect != null) {
                ChannelFuture addListener = connect.addListener(nettyClient.connectListener);
                if (addListener != null) {
                    channelFuture = addListener.sync();
                }
            }
            nettyClient.channelFuture = channelFuture;
            LogUtils.log("NettyTcpClient reconnect 3");
            ChannelFuture channelFuture2 = nettyClient.channelFuture;
            Channel channel;
            if (!(channelFuture2 == null || (channel = channelFuture2.channel()) == null)) {
                ChannelFuture closeFuture = channel.closeFuture();
                if (closeFuture != null) {
                    closeFuture.sync();
                }
            }
            LogUtils.log("NettyTcpClient reconnect 4");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.log("NettyTcpClient reconnect Throwable = " + throwable);
        }
    }
}
