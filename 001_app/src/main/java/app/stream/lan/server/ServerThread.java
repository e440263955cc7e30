/*
 * run stores new netty event-loop groups in NettyServer's static fields, binds, and blocks until
 * the server channel closes. Whether binding succeeds or throws, the finally block clears
 * NettyServer.start, shuts both groups down and calls onStop. So onStop follows every run, even
 * one where onStart never fired.
 */
package app.stream.lan.server;

import com.base.util.log.LogUtils;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.nio.ByteBuffer;

import app.server.NettyServer;
import app.server.ServerChannelInitializer;
import app.server.ServerListener;

/**
 * Runs the car's netty server: binds NettyServer.port on every interface, marks the server
 * started and tells the listener; when the server channel closes (NettyServer.stop()) the
 * listener hears onStop.
 */
public final class ServerThread extends Thread {

    public ServerThread() {
        super("NettyServer");
    }

    @Override
    public void run() {
        // The listener is read once at start; one set in NettyServer later is not seen by this
        // run.
        ServerListener<ByteBuffer> listener = NettyServer.listener;
        // One boss thread accepts connections; the worker group uses netty's default thread count
        // for the accepted channels.
        NettyServer.bossGroup = new NioEventLoopGroup(1);
        NettyServer.workerGroup = new NioEventLoopGroup();
        try {
            ServerBootstrap bootstrap = new ServerBootstrap()
                    .group(NettyServer.bossGroup, NettyServer.workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(new ServerChannelInitializer(listener, NettyServer.allocator));
            ChannelFuture future = bootstrap.bind(NettyServer.port).sync();
            // Set only after bind has succeeded, so a failed bind never marks the server started.
            NettyServer.start = true;
            LogUtils.log("NettyServer started on port " + NettyServer.port);
            listener.onStart();
            // Blocks this thread until the server channel is closed.
            future.channel().closeFuture().sync();
        } catch (Exception e) {
            LogUtils.log("NettyServer failed: " + e);
        } finally {
            NettyServer.start = false;
            NettyServer.workerGroup.shutdownGracefully();
            NettyServer.bossGroup.shutdownGracefully();
            listener.onStop();
        }
    }
}
