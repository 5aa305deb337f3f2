// Stand-in for protobuf's ByteString as repackaged (and obfuscated) in the JPush SDK: an immutable
// run of bytes; copyFromUtf8 makes one from text and b() gives the text back.
package com.google.protobuf.jpush;

import java.nio.charset.StandardCharsets;

public final class ByteString {
    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFromUtf8(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes as UTF-8 text. */
    public String b() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
