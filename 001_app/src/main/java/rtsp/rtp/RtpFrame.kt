/*
 * Carries one RTP packet's bytes with its timestamp, length, RTP/RTCP port pair and a channel
 * identifier. equals and hashCode are written out because a data class compares a ByteArray
 * property by reference; here the bytes are compared by content.
 */
package rtsp.rtp

data class RtpFrame(
    val buffer: ByteArray,
    val timeStamp: Long,
    val length: Int,
    val rtpPort:Int,
    val rtcpPort:Int,
    val channelIdentifier:Int
) {

    /**
     * Channel identifier 0 counts as the default channel.
     */
    val isDefaultChannel: Boolean
        get() = channelIdentifier == 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RtpFrame

        if (!buffer.contentEquals(other.buffer)) return false
        if (timeStamp != other.timeStamp) return false
        if (length != other.length) return false
        if (rtpPort != other.rtpPort) return false
        if (rtcpPort != other.rtcpPort) return false
        return channelIdentifier == other.channelIdentifier
    }

    override fun hashCode(): Int {
        var result = buffer.contentHashCode()
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + length
        result = 31 * result + rtpPort
        result = 31 * result + rtcpPort
        result = 31 * result + channelIdentifier
        return result
    }
}
