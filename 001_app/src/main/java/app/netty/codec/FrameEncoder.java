/*
 * Prefixes each outgoing ByteBuf with its length as a four-byte big-endian int, matching the
 * client's LengthFieldBasedFrameDecoder. Example: 3 readable bytes become 00 00 00 03 followed by
 * those bytes.
 */
package app.netty.codec;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class FrameEncoder extends MessageToByteEncoder<Object> {

    // 先写入长度,再写入数据
    @Override
    public void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) {
        ByteBuf msgBuf = (ByteBuf) msg;
        out.writeInt(msgBuf.readableBytes());
        out.writeBytes(msgBuf);
    }

}
