/*
 * Prints messages to standard output behind a fixed prefix. Both methods behave the same, with no
 * level filtering.
 */
package cn.jpush.proto.common.utils;

public final class Logger {
    private static final String PREFIX = decode("");

    public static void logInfo(String message) {
        System.out.println(PREFIX + message);
    }

    public static void logDebug(String message) {
        System.out.println(PREFIX + message);
    }

    // Decodes a string constant that is stored XOR-ed with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        do {
            // Key by index % 5 is 0→28, 1→51, 2→52, 3→74, 4→105; for example, index 3 gives 3 % 5
            // = 3, so the char is XOR-ed with 74.
            chars[index] = (char) (chars[index] ^ (index % 5 != 0 ? index % 5 != 1 ? index % 5 != 2 ? index % 5 != 3 ? 105 : 74 : 52 : 51 : 28));
            index++;
        } while (chars.length > index);
        return new String(chars).intern();
    }
}
