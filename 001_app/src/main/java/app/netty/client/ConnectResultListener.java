/*
 * Handles the outcome of every connect attempt for a NettyClient, from both ConnectThread and
 * ReconnectTask. Success resets the retry count and retry limit, marks the client connected and
 * stores the channel; failure marks it disconnected and asks for another reconnect.
 */
package app.netty.client;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import com.base.util.log.LogUtils;

public final class ConnectResultListener implements ChannelFutureListener {
    public final NettyClient client;

    public ConnectResultListener(NettyClient nettyClient) {
        this.client = nettyClient;
    }

    @Override
    public final void operationComplete(ChannelFuture channelFuture) {
        NettyClient nettyClient = this.client;
        if (channelFuture.isSuccess()) {
            nettyClient.retryCount = 0;
            nettyClient.currentMaxRetries = nettyClient.maxRetries;
            nettyClient.connected = true;
            nettyClient.channel = channelFuture.channel();
        } else {
            nettyClient.connected = false;
        }
        // Cleared before reconnect() is called, because reconnect() returns at once while this
        // flag is set.
        nettyClient.reconnecting = false;
        if (!nettyClient.connected) {
            LogUtils.log("NettyTcpClient GenericFutureListener reconnect");
            nettyClient.reconnect();
        }
    }
}
