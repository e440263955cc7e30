/*
 * Keeps one static Netty client to a LAN device and relays its traffic. BroadcastHandler sets host
 * and calls startConnection, which builds the client and starts a ConnectThread. The client
 * reports back through onData and onStatus, which pass bytes and status on to listener. sendData
 * and SendWorker both write through that same client. stop clears host, disconnects and ends the
 * worker loop. All state is static, so every caller shares it.
 */
package app.lan.comm;

import com.umeng.analytics.MobclickAgent;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelOutboundInvoker;

import com.base.util.log.LogUtils;
import app.car.control.CarLanCommManager;
import app.netty.client.ConnectThread;
import app.netty.client.DataListener;
import app.netty.client.FutureResultListener;
import app.netty.client.NettyClient;
import app.lan.LanCommExecutors;
import app.core.util.ByteBufferPool;
import app.broadcast.BroadcastManager;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.Objects;

public final class LanCommManager implements DataListener {

    public static LanCallback listener;
    public static NettyClient client;
    public static volatile boolean connected;
    public static int retries = 0;
    /**
     * Bounded to 30 buffers; SendWorker takes them in order and returns each one to
     * ByteBufferPool.
     */
    public static final LinkedBlockingDeque<ByteBuffer> videoQueue = new LinkedBlockingDeque<>(30);
    public static int dropFrameNum = 0;
    public static boolean dropping = false;
    public static String deviceIp;

    public static final LanCommManager INSTANCE = new LanCommManager();
    /**
     * Decides the is_reconnect value sent with the connect_success event in onStatus.
     */
    public static boolean firstConnect = true;
    /**
     * BroadcastHandler ignores broadcasts from this IP; stop resets it.
     */
    public static String connectedIp = "";
    public static String host;
    /**
     * Built on the first getValue by BroadcastListenerFactory; after that the same
     * BroadcastHandler is returned.
     */
    public static final Lazy broadcastListener = LazyKt.lazy(BroadcastListenerFactory.INSTANCE);
    public static AtomicBoolean running = new AtomicBoolean(true);

    /**
     * Loops while running is true but checks the flag only between buffers. A worker blocked in
     * take() therefore sees stop only once another buffer arrives or the take is interrupted.
     */
    public static final class SendWorker implements Runnable {
        @Override
        public void run() {
            while (LanCommManager.running.get()) {
                ByteBuffer byteBuffer = null;
                try {
                    // An interrupt leaves byteBuffer null, and the null path below skips the send
                    // and loops again.
                    byteBuffer = videoQueue.take();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (byteBuffer == null) {
                    ByteBufferPool pool = ByteBufferPool.INSTANCE;
                    ByteBufferPool.recycle((ByteBuffer) null);
                    continue;
                }
                try {
                    ((Buffer) byteBuffer).flip();
                    int len = byteBuffer.remaining();
                    if (len > 0) {
                        long start = System.currentTimeMillis();
                        ((Buffer) byteBuffer).position(0);

                        NettyClient client = LanCommManager.client;
                        if (client != null) {
                            client.send(byteBuffer, len);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the send succeeded, threw or found no client, so every buffer
                    // taken goes back to the pool.
                    ByteBufferPool pool = ByteBufferPool.INSTANCE;
                    ByteBufferPool.recycle(byteBuffer);
                }

            }
        }
    }

    @Override
    public void onData(Object msg, int clientId) {
        // msg must be a ByteBuffer at position 0. The copy is sized by limit(), so a later
        // position would make get() throw BufferUnderflowException.
        ByteBuffer byteBuffer = (ByteBuffer) msg;

        CarLanCommManager carLanCommManager = CarLanCommManager.instance;
        CarLanCommManager.lastActiveTime = System.currentTimeMillis();
        byte[] binData = new byte[byteBuffer.limit()];
        byteBuffer.get(binData);
        LanCallback callback = listener;
        if (callback != null) {
            callback.onData(binData);
        }

    }

    @Override
    public void onStatus(int status, int clientId) {
        LogUtils.log("PhoneLanCommManager onClientStatusConnectChanged = " + status);
        LanCallback callback = listener;
        if (callback != null) {
            callback.onStatus(status);
        }
        // Status 1 is treated as connected: broadcast listening is released and a connect_success
        // event is recorded. The listener has already seen the status either way.
        if (status == 1) {
            ThreadPoolExecutor threadPoolExecutor = LanCommExecutors.executor;
            BroadcastManager.Holder.INSTANCE.release();

            CarLanCommManager carLanCommManager = CarLanCommManager.instance;
            CarLanCommManager.lastActiveTime = System.currentTimeMillis();
            if (firstConnect) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("connect_type", "net");
                map.put("is_reconnect", Boolean.FALSE);
                MobclickAgent.onEventObject(LogUtils.getContext(), "connect_success", map);
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("connect_type", "net");
                map.put("is_reconnect", Boolean.TRUE);
                MobclickAgent.onEventObject(LogUtils.getContext(), "connect_success", map);
            }
        }

    }

    public final boolean isConnected() {
        NettyClient client = LanCommManager.client;
        return (client != null && client.connected);
    }

    public final void sendData(byte[] data) {
        NettyClient client = LanCommManager.client;

        // Data is dropped without error when there is no client, it is not connected, or its
        // channel is null.
        if (client != null && client.connected) {
            // Write data to the channel
            if (client != null) {
                SendResultLogger resultLogger = SendResultLogger.INSTANCE;
                ChannelOutboundInvoker channel = client.channel;
                if (channel != null) {
                    boolean clientConnected = client.connected;
                    // The buffer is sized to data.length. The write outcome goes to
                    // SendResultLogger through FutureResultListener.
                    ByteBuf buf = client.allocator.buffer(data.length);
                    buf.writeBytes(data);
                    if (clientConnected) {
                        channel.writeAndFlush(buf).addListener(new FutureResultListener(resultLogger));
                    }
                }
            }
        }
    }

    public final void startConnection() {
        LogUtils.log("PhoneLanCommManager startNetty 0");
        // Does nothing while host is null, so a broadcast must set host first.
        String targetHost = host;
        NettyClient previous = LanCommManager.client;
        // A client still connecting, connected or retrying is left alone: one client at a time.
        if (targetHost != null && (previous == null || !previous.running)) {
            byte[] heartBeatData = {33, 33, 33, 33, 33, 33};
            Objects.requireNonNull(targetHost);
            NettyClient nettyClient = new NettyClient(targetHost, 8103, 0);
            nettyClient.maxRetries = 3;
            nettyClient.heartbeatInterval = 5L;
            nettyClient.heartbeatEnabled = true;
            nettyClient.heartbeatPayload = heartBeatData;
            LanCommManager.client = nettyClient;
            // Registering this routes the new client's data and status to onData and onStatus.
            nettyClient.listener = this;
            NettyClient client = LanCommManager.client;
            if (client != null && !client.reconnecting) {
                new ConnectThread(client).start();
            }
            LogUtils.log("PhoneLanCommManager startNetty 1");
        }
    }

    public final void stop() {
        LogUtils.log("PhoneLanCommManager stop 0");
        try {
            // With host cleared, startConnection does nothing until a broadcast sets it again.
            host = null;
            connectedIp = "";
            ThreadPoolExecutor threadPoolExecutor = LanCommExecutors.executor;
            BroadcastManager.Holder.INSTANCE.release();
            NettyClient client = LanCommManager.client;
            if (client != null) {
                client.disconnect();
            }


            // This is the last step: if an earlier step throws, the catch skips it and SendWorker
            // keeps looping.
            running.set(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * onData receives a copy of each incoming message; onStatus receives the client's raw status
     * code.
     */
    public interface LanCallback {
        void onData(byte[] data);

        void onStatus(int status);
    }
}
