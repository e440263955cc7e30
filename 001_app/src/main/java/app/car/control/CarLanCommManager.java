/*
 * Listens to the Netty server for the LAN link to the phone and keeps the link state in static
 * fields: the current channel, the connected flag and the last active time. Connection events
 * reach the registered CommCallback on the main thread, with status 1 on connect and 0 when the
 * server stops while connected. Six-byte heartbeats are recycled, and every other frame is rewound
 * and passed to commListener with its length. sendData writes through the channel that
 * onChannelActive stored, so it can only send after a phone connects. stop clears connected, drops
 * pending main-handler work and stops the server.
 */
package app.car.control;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;

import app.core.util.ByteBufferPool;
import app.core.util.MainThread;
import com.base.util.log.LogUtils;
import app.server.NettyServer;
import app.server.ServerListener;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class CarLanCommManager implements ServerListener<ByteBuffer> {

	/**
	 * One shared listener; the link state lives in static fields, so callers read it without this
	 * reference.
	 */
	public static final CarLanCommManager instance = new CarLanCommManager();
	/**
	 * Built on first getValue by CommDataFactory, which returns a new EmptyCommListener.
	 */
	public static final Lazy defaultCommListener = LazyKt.lazy(CommDataFactory.instance);
    /**
     * Built on first getValue by HandlerFactory on the main looper; getMainHandler casts the value
     * to CarLanHandler.
     */
    public static final Lazy mainHandler = LazyKt.lazy(HandlerFactory.instance);

    /**
     * Gets connection changes and non-heartbeat frames; while it is null, those events are
     * dropped.
     */
    public static CommCallback commListener = null;
	public static boolean connected = false;
	public static int connectCount = 0;
	/**
	 * Epoch milliseconds, refreshed on connect and on every frame, heartbeats included.
	 */
	public static long lastActiveTime = 0L;

	@Override
    public void onStart() {
        LogUtils.log("CarLanCommManager onStartServer");
    }

    @Override
    public void onStop() {
        // Observers hear of a stop only while a phone is connected; stop() and a disconnect clear
        // connected.
        if (connected) {
            CommCallback let = commListener;
            if (let != null) {
                MainThread.postToMain(new DefaultConnectionHandler(let, 0));
            }
        }
        LogUtils.log("CarLanCommManager onStopServer");
    }

    @Override
    public void onChannelActive(Channel channel) {
        lastActiveTime = System.currentTimeMillis();
        LogUtils.log("CarLanCommManager onChannelConnect");
        // Kept so sendData can write to it; a later connection replaces the earlier channel.
        NettyServer.channel = channel;
        connected = true;
        CommCallback let = commListener;
        if (let != null) {
            // Posted rather than called, so the callback runs on the main thread and not on the
            // Netty thread.
            MainThread.postToMain(new DefaultConnectionHandler(let, 1));
        }
    }

    /**
     * Clears connected, so the discovery broadcast starts again.
     */
    @Override
    public void onChannelInactive(Channel channel) {
        LogUtils.log("CarLanCommManager onChannelDisConnect");
        connected = false;
    }

    @Override
    public void onMessage(ByteBuffer buffer, String clientId) {
        lastActiveTime = System.currentTimeMillis();
        // Read before any get, so the length passed on is the whole frame size.
        int bufferLength = buffer.limit();
        // a heartbeat is six bytes of 33
        boolean isHeartbeatPacket = false;
        // The checks stop at the first byte that is not 33, which leaves the position partly
        // advanced. Example: 33 33 34 ... reads three bytes and is then treated as data.
        if (bufferLength == 6) {
            byte b1 = buffer.get();
            if (b1 == 33) {
                byte b2 = buffer.get();
                if (b2 == 33) {
                    byte b3 = buffer.get();
                    if (b3 == 33) {
                        byte b4 = buffer.get();
                        if (b4 == 33) {
                            byte b5 = buffer.get();
                            if (b5 == 33) {
                                byte b6 = buffer.get();
                                if (b6 == 33) {
                                    isHeartbeatPacket = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (isHeartbeatPacket) {
            ((Buffer) buffer).rewind();
            // A heartbeat goes back to the pool here and never reaches commListener.
            ByteBufferPool.recycle(buffer);
            LogUtils.log("接受来自客户端的心跳数据包");
        } else {
            ((Buffer) buffer).rewind();
            CommCallback let = commListener;
            if (let != null) {
                // The frame is passed on with its position rewound to 0; this method does not
                // recycle it.
                let.onMessage(buffer, bufferLength);
            }
        }
    }

    /**
     * 当服务端需要向客户端发送数据时，调动此方法将data发送到客户端
     *
     * @param data 字节数组类型
     */
    public final void sendData(byte[] data) {
        NettySendListener listener = NettySendListener.instance;
        Channel chanel = NettyServer.channel;
        if (chanel == null) {
            // With no stored channel, nothing has connected yet and the data is dropped.
            System.out.println("channel is null");
        } else {
            boolean active = chanel.isActive();
            // The Netty buffer is allocated before the active check, so the inactive branch must
            // release it to return its memory.
            ByteBuf buf = NettyServer.allocator.buffer(data.length);
            buf.writeBytes(data);
            if (active) {
                // Netty releases the buffer once it is written.
                chanel.writeAndFlush(buf).addListener(listener);
            } else {
                buf.release();
            }
        }
    }

	/** The car service's side of the link (CarServiceCallback). */
	public interface CommCallback {
		/** 1: a phone connected; 0: the server stopped while connected (DefaultConnectionHandler). */
		void onConnectionChanged(int status);

		/** A message from the phone that is not a heartbeat (CarService.onDealMsg). */
		void onMessage(ByteBuffer msg, int length);
	}

    public final CarLanHandler getMainHandler() {
        return (CarLanHandler) mainHandler.getValue();
    }

    public final void stop() {
        LogUtils.log("CarLanCommManager stop");
        connected = false;
        // A null token makes the Android Handler remove every pending callback and message.
        getMainHandler().removeCallbacksAndMessages(null);
        NettyServer.stop();
    }
}
