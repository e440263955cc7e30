/*
 * Callbacks a server reports through: start, stop, channel activity, and messages tagged with
 * channel id.
 */
package app.server;

import io.netty.channel.Channel;

public interface ServerListener<T> {
    void onStart();

    void onChannelActive(Channel channel);

    void onChannelInactive(Channel channel);

    void onMessage(T message, String channelId);

    void onStop();
}
