/*
 * Renders a byte array as two hex characters per byte, each pair followed by a space. The digits
 * come from the HEX_CHARS lookup string, and a null array gives "".
 */
package cn.jpush.proto.common.utils;

public final class HexUtil {
    private static final String HEX_CHARS = decode("");

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Only an initial capacity: three characters are appended per byte, so three bytes yield
        // nine characters and the buffer grows.
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 15 drops sign extension; for example, -1 gives (b >> 4) & 15 = 15 and b
            // & 15 = 15.
            stringBuffer.append(HEX_CHARS.charAt((b >> 4) & 15)).append(HEX_CHARS.charAt(b & 15));
            stringBuffer.append(' ');
        }
        return stringBuffer.toString();
    }

    // Decodes a string constant that is stored XOR-ed with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (index % 5 != 0 ? index % 5 != 1 ? index % 5 != 2 ? index % 5 != 3 ? 76 : 92 : 62 : 33 : 67));
            index++;
        } while (chars.length > index);
        return new String(chars).intern();
    }
}
