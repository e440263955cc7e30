/*
 * Listener for write futures from CarLanCommManager.sendData. operationComplete takes no action,
 * so the result of a write is not acted on.
 */
package app.car.control;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

public final class NettySendListener implements ChannelFutureListener {
    public static final NettySendListener instance = new NettySendListener();

    @Override
    public final void operationComplete(ChannelFuture future) {
    }
}
