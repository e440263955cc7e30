/*
 * Decodes standard Base64 text into bytes using lookup tables filled once in the static
 * initializer. Whitespace is stripped first, and the remaining length must be a multiple of four.
 * An invalid character, misplaced padding or nonzero leftover bits make decode return null instead
 * of throwing. Only the final group of four may carry '=' padding.
 */
package app.core.util;

public final class Base64Util {
    /**
     * ENCODE_TABLE maps each 6-bit value from 0 to 63 to its character. DECODE_TABLE is indexed by
     * character code and gives the 6-bit value, or -1 for a character that is not in the alphabet.
     */
    public static final char[] ENCODE_TABLE = new char[64];
    public static final byte[] DECODE_TABLE = new byte[128];

    static {
        int index;
        for(index = 0; index < 128; ++index) {
            // Every code starts at -1, so isValidBase64Char rejects it unless a later loop assigns
            // it.
            DECODE_TABLE[index] = -1;
        }

        // 'A'..'Z' map to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61.
        for(index = 65; index <= 90; ++index) {
            DECODE_TABLE[index] = (byte)(index - 65);
        }

        for(index = 97; index <= 122; ++index) {
            DECODE_TABLE[index] = (byte)(index - 97 + 26);
        }

        for(index = 48; index <= 57; ++index) {
            DECODE_TABLE[index] = (byte)(index - 48 + 52);
        }

        // '+' is 62 and '/' is 63. '=' stays -1, so padding never passes as a data character.
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        // Fills the inverse mapping, so ENCODE_TABLE[DECODE_TABLE[c]] == c for every alphabet
        // character.
        for(index = 0; index <= 25; ++index) {
            ENCODE_TABLE[index] = (char)(65 + index);
        }

        char[] table;
        for(index = 26; index <= 51; ++index) {
            table = ENCODE_TABLE;
            table[index] = (char)(97 + (index - 26));
        }

        for(index = 52; index <= 61; ++index) {
            table = ENCODE_TABLE;
            table[index] = (char)(48 + (index - 52));
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Returns null for null input, for a stripped length that is not a multiple of four, or for
     * any malformed group. Empty or all-whitespace input yields an empty array.
     */
    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        char[] base64Chars = str.toCharArray();
        int index;
        if (base64Chars == null) {
            index = 0;
        } else {
            // remove whitespace in place; index becomes the remaining length
            int length = base64Chars.length;
            index = 0;

            // Only space, CR, LF and tab are dropped; any other stray character stays and later
            // fails validation.
            for(int i = 0; i < length; ++i) {
                char ch = base64Chars[i];
                if (ch != ' ' && ch != '\r' && ch != '\n' && ch != '\t') {
                    base64Chars[index++] = base64Chars[i];
                }
            }
        }

        if (index % 4 != 0) {
            return null;
        }
        int quadCount = index / 4;
        if (quadCount == 0) {
            return new byte[0];
        }
        // Sized for all-full groups; the padded cases below copy into a shorter array.
        byte[] result = new byte[quadCount * 3];
        int quad = 0;
        int offset = 0;
        int resIndex = 0;

        // every group but the last one has no padding
        for(; quad < quadCount - 1; ++quad) {
            char c0 = base64Chars[offset++];
            if (!isValidBase64Char(c0)) {
                return null;
            }

            char c1 = base64Chars[offset++];
            if (!isValidBase64Char(c1)) {
                return null;
            }

            char c2 = base64Chars[offset++];
            if (!isValidBase64Char(c2)) {
                return null;
            }

            char c3 = base64Chars[offset++];
            if (!isValidBase64Char(c3)) {
                return null;
            }

            int b0 = DECODE_TABLE[c0];
            int b1 = DECODE_TABLE[c1];
            int b2 = DECODE_TABLE[c2];
            int b3 = DECODE_TABLE[c3];
            // b0 supplies 6 high bits and b1's top 2 bits complete the byte; for values 19 and 22
            // this gives 19<<2 | 22>>4 = 76 | 1 = 77.
            result[resIndex++] = (byte)(b0 << 2 | b1 >> 4);
            // The low 4 bits of b1 and the top 4 of b2 form the second byte: (22&15)<<4 = 96, and
            // with b2 = 5, 5>>2 = 1, so the byte is 97.
            result[resIndex++] = (byte)((b1 & 15) << 4 | b2 >> 2 & 15);
            // With b2 = 5 and b3 = 46, 5<<6 | 46 = 366; the byte cast keeps the low 8 bits, giving
            // 110.
            result[resIndex++] = (byte)(b2 << 6 | b3);
        }

        char ch = base64Chars[offset++];
        if (!isValidBase64Char(ch)) {
            return null;
        }
        char ch1 = base64Chars[offset++];
        if (!isValidBase64Char(ch1)) {
            return null;
        }
        int i1 = DECODE_TABLE[ch];
        int i2 = DECODE_TABLE[ch1];
        // The last two characters are read before they are validated, because either of them may
        // be '='.
        char ch2 = base64Chars[offset];
        char ch3 = base64Chars[offset + 1];
        if (isValidBase64Char(ch2) && isValidBase64Char(ch3)) {
            int i3 = DECODE_TABLE[ch2];
            int i4 = DECODE_TABLE[ch3];
            result[resIndex] = (byte)(i1 << 2 | i2 >> 4);
            result[resIndex + 1] = (byte)((i2 & 15) << 4 | i3 >> 2 & 15);
            result[resIndex + 2] = (byte)(i4 | i3 << 6);
            return result;
        } else if (isPadding(ch2) && isPadding(ch3)) {
            if ((i2 & 15) != 0) {
                return null;
            }
            // Here quad equals quadCount - 1, so copied is the number of bytes from full groups,
            // which is also resIndex.
            int copied = quad * 3;
            byte[] tmp = new byte[copied + 1];
            System.arraycopy(result, 0, tmp, 0, copied);
            tmp[resIndex] = (byte)(i1 << 2 | i2 >> 4);
            return tmp;
        } else if (!isPadding(ch2) && isPadding(ch3)) {
            int i3 = DECODE_TABLE[ch2];
            if ((i3 & 3) != 0) {
                return null;
            }
            int copied = quad * 3;
            byte[] tmp = new byte[copied + 2];
            System.arraycopy(result, 0, tmp, 0, copied);
            tmp[resIndex] = (byte)(i1 << 2 | i2 >> 4);
            tmp[resIndex + 1] = (byte)(i3 >> 2 & 15 | (i2 & 15) << 4);
            return tmp;
        }
        // Any other combination, such as '=' followed by a data character or an invalid final
        // character, yields null.
        return null;
    }

    /**
     * The ch < 128 test comes first, so the 128-entry table is never indexed out of range.
     */
    public static boolean isValidBase64Char(char ch) {
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    public static boolean isPadding(char ch) {
        return ch == '=';
    }
}
