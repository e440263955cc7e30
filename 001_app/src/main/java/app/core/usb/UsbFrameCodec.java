/*
 * Builds outgoing frames by prefixing a length, and splits incoming byte runs into frames, keeping
 * any unfinished tail in a growable array between feed calls.
 */
package app.core.usb;

/**
 * The USB link carries the same frames as the LAN link (FrameEncoder / LengthFieldBasedFrameDecoder):
 * a big-endian 4-byte payload length, then the payload. A bulk transfer may hold part of a frame or
 * several frames, so incoming bytes are gathered here until whole frames can be handed on.
 */
final class UsbFrameCodec {

    interface Sink {
        void onFrame(byte[] data, int offset, int length);
    }

    /**
     * Bytes not yet handed on occupy pending[0, size); the array grows but never shrinks.
     */
    private byte[] pending = new byte[16384];
    private int size;

    static byte[] frame(byte[] data, int offset, int length) {
        byte[] out = new byte[4 + length];
        out[0] = (byte) (length >>> 24);
        out[1] = (byte) (length >>> 16);
        out[2] = (byte) (length >>> 8);
        out[3] = (byte) length;
        System.arraycopy(data, offset, out, 4, length);
        return out;
    }

    void feed(byte[] data, int length, Sink sink) {
        if (size + length > pending.length) {
            // Grows to at least double; e.g. 10000 bytes held in 16384 with 16384 arriving gives
            // max(32768, 26384) = 32768.
            byte[] bigger = new byte[Math.max(pending.length * 2, size + length)];
            System.arraycopy(pending, 0, bigger, 0, size);
            pending = bigger;
        }
        System.arraycopy(data, 0, pending, size, length);
        size += length;
        int start = 0;
        while (size - start >= 4) {
            int frameLength = ((pending[start] & 0xFF) << 24) | ((pending[start + 1] & 0xFF) << 16)
                    | ((pending[start + 2] & 0xFF) << 8) | (pending[start + 3] & 0xFF);
            // A partial frame stops the scan; its header and bytes stay for the next feed.
            if (size - start - 4 < frameLength) {
                break;
            }
            // The sink sees a range of pending, which is overwritten after this call returns.
            sink.onFrame(pending, start + 4, frameLength);
            start += 4 + frameLength;
        }
        // Moves the leftover bytes to the front so the next feed appends after them.
        System.arraycopy(pending, start, pending, 0, size - start);
        size -= start;
    }
}
