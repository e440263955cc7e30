/*
 * Bridges Netty channel events to a ServerListener. Connects and disconnects are logged with the
 * remote IP and port and then forwarded. Each inbound ByteBuf is copied into a pooled ByteBuffer
 * and handed over with the channel's short id. A reader-idle event is reported as the channel
 * going inactive. The class is marked Sharable, and its only state is the listener, so one
 * instance can sit in every channel's pipeline.
 */
package app.server

import android.util.Log
import app.core.util.ByteBufferPool
import com.base.util.log.LogUtils
import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandler
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent
import io.netty.util.CharsetUtil
import java.net.InetSocketAddress
import java.nio.ByteBuffer

@ChannelHandler.Sharable
class NettyServerHandler(private val mListener: ServerListener<ByteBuffer>) :
    SimpleChannelInboundHandler<Any>() {
    /**
     * The remote address is cast to InetSocketAddress only for logging. The listener receives the
     * Channel itself, and fireChannelActive passes the event on to later handlers.
     */
    override fun channelActive(ctx: ChannelHandlerContext) {
        val insocket = ctx.channel().remoteAddress() as InetSocketAddress
        val clientIp = insocket.address.hostAddress
        val clientPort = insocket.port
        Log.i("ChannelActiveHandler", "新的连接：$clientIp : $clientPort")
        mListener.onChannelActive(ctx.channel())
        LogUtils.log("NettyServer channelActive 新的连接：$clientIp : $clientPort")
        ctx.fireChannelActive()
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        val insocket = ctx.channel().remoteAddress() as InetSocketAddress
        val clientIp = insocket.address.hostAddress
        val clientPort = insocket.port
        LogUtils.log( "Car Netty channelInactive 连接断开：$clientIp : $clientPort")
        mListener.onChannelInactive(ctx.channel())
        ctx.fireChannelInactive()
    }

    /**
     * Overriding channelRead bypasses the base class's dispatch to channelRead0 and its automatic
     * release. This method therefore releases the ByteBuf itself after copying it. Other message
     * types are not forwarded.
     */
    override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
        try {
            if (msg is ByteBuf) {
                val istreamBuffer = msg.readableBytes()
                val buffer = ByteBufferPool.obtain(istreamBuffer)
                // clear() and position(0) reset whatever position and limit the pooled buffer had;
                // flip() then bounds reads to exactly the copied bytes.
                buffer.clear()
                buffer.position(0)
                buffer.put(msg.nioBuffer())
                buffer.flip()
                msg.release()
                // Messages are keyed by the channel's short id, not by the remote address.
                val socketAddress = ctx.channel().id().asShortText()
                mListener.onMessage(buffer, socketAddress)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    override fun channelRead0(ctx: ChannelHandlerContext, msg: Any) {
        val buf = msg as ByteBuf
        val received = buf.toString(CharsetUtil.UTF_8)
    }

    override fun channelReadComplete(ctx: ChannelHandlerContext) {
    }

    /**
     * Closing the channel makes Netty fire channelInactive, so the listener hears about the
     * disconnect through that path.
     */
    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        cause.printStackTrace()
        ctx.close()
        LogUtils.log("Car Netty exceptionCaught = $cause")
    }

    override fun userEventTriggered(context: ChannelHandlerContext?, o: Any?) {
        // READER_IDLE comes from an IdleStateHandler when no data arrives in time. The listener is
        // told the channel is inactive, but the channel is not closed here and the event is not
        // passed on.
        if (o is IdleStateEvent && o.state() === IdleState.READER_IDLE) {
            LogUtils.log("Car Netty userEventTriggered 心跳时间超时  断开连接")
            mListener.onChannelInactive(context?.channel())
        }
    }
}
