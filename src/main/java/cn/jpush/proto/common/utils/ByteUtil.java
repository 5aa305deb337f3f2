/*
 * Byte helpers for a big-endian wire layout: writing ints and raw string bytes into an array at an
 * offset, and encoding strings behind a two-byte length. readString reverses toPrefixedBytes from
 * a ByteBuffer. CHARSET serves only the prefixed encode and readString; writeStringBytes uses the
 * platform default charset instead.
 */
package cn.jpush.proto.common.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class ByteUtil {
    private static final String CHARSET = decode("");

    /**
     * Writes four bytes, most significant first; for example, 0x01020304 becomes 01 02 03 04. dest
     * needs room for offset + 4, or arraycopy throws.
     */
    public static void writeInt(byte[] dest, int i, int offset) {
        System.arraycopy(new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i}, 0, dest, offset, 4);
    }

    /**
     * Writes no length, so the reader must already know the byte count. The default charset may
     * differ from CHARSET.
     */
    public static void writeStringBytes(byte[] dest, String s, int offset) {
        byte[] bytes = s.getBytes();
        System.arraycopy(bytes, 0, dest, offset, bytes.length);
    }

    // Encodes the string as a two-byte big-endian length followed by its bytes.
    public static byte[] toPrefixedBytes(String s) {
        // Null and empty both encode as a zero length, so readString returns "" for either.
        if (s == null || "".equals(s)) {
            return new byte[]{(byte) 0, (byte) 0};
        }
        byte[] bytes = null;
        try {
            bytes = s.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
        }
        // Length goes into two bytes; for example, 300 bytes is 0x012C, giving the prefix 01 2C.
        short i = (short) bytes.length;
        byte[] result = new byte[(i + 2)];
        System.arraycopy(new byte[]{(byte) (i >>> 8), (byte) i}, 0, result, 0, 2);
        System.arraycopy(bytes, 0, result, 2, i);
        return result;
    }

    /**
     * Copies everything from position to limit and leaves the position at the limit.
     */
    public static byte[] readRemaining(ByteBuffer in) {
        byte[] data = new byte[in.remaining()];
        in.get(data);
        return data;
    }

    public static String readString(ByteBuffer in) {
        // Reads the two-byte length written by toPrefixedBytes, then exactly that many bytes; a
        // ByteBuffer defaults to big-endian, matching the writer.
        byte[] bArr = new byte[in.getShort()];
        in.get(bArr);
        try {
            return new String(bArr, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    // Decodes a string constant that is stored XOR-ed with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        do {
            // Key by index % 5 is 0→125, 1→90, 2→87, 3→82, 4→86; for example, index 6 gives 6 % 5
            // = 1, so the char is XOR-ed with 90.
            chars[index] = (char) (chars[index] ^ (index % 5 != 0 ? index % 5 != 1 ? index % 5 != 2 ? index % 5 != 3 ? 86 : 82 : 87 : 90 : 125));
            index++;
        } while (chars.length > index);
        return new String(chars).intern();
    }
}
