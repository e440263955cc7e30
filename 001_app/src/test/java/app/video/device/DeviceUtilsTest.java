/*
 * Tests DeviceUtils.parseStreamConfig and DeviceUtils.verifySignature. The config parser must
 * split a joined SPS and PPS into a BufferPair: SPS in outputBuffer and PPS in inputBuffer,
 * whatever the input order. It must return null when no PPS is present or when the input is 201
 * bytes long. The signature check must return false both for a well-formed Base64 value that is
 * not a valid signature and for text that is not Base64.
 */
package app.video.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.core.model.BufferPair;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 1, 2, 3};
    private static final byte[] PPS = {0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80, 9, 9};

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /**
     * Copies only the readable window from position to limit. This way the comparison sees the
     * slice the parser exposed, not the rest of the backing array.
     */
    private static byte[] bytes(java.nio.ByteBuffer buffer) {
        return Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
    }

    @Test
    public void splitsSpsAndPpsInEitherOrder() {
        BufferPair pair = DeviceUtils.parseStreamConfig(concat(SPS, PPS));
        assertArrayEquals(SPS, bytes(pair.outputBuffer));
        assertArrayEquals(PPS, bytes(pair.inputBuffer));

        // The reversed input must give the same pair. This proves the split goes by content and
        // not by position.
        pair = DeviceUtils.parseStreamConfig(concat(PPS, SPS));
        assertArrayEquals(SPS, bytes(pair.outputBuffer));
        assertArrayEquals(PPS, bytes(pair.inputBuffer));
    }

    @Test
    public void configWithoutPpsOrTooLongGivesNull() {
        assertNull(DeviceUtils.parseStreamConfig(concat(SPS, SPS)));
        assertNull(DeviceUtils.parseStreamConfig(new byte[201]));
    }

    @Test
    public void signatureCheckRefusesAWrongSignature() {
        String forged = java.util.Base64.getEncoder().encodeToString(new byte[256]);
        // The Base64 decodes cleanly, so this exercises the refusal after decoding. The next line
        // must also give false rather than throw.
        assertFalse(DeviceUtils.verifySignature("device-0001", forged));
        assertFalse(DeviceUtils.verifySignature("device-0001", "not base64 at all"));
    }
}
