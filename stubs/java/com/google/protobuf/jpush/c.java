// Stand-in for the JPush SDK's obfuscated protobuf class c: a(text) makes a ByteString from text
// in UTF-8.
package com.google.protobuf.jpush;

public class c {
    public static ByteString a(String text) {
        return ByteString.copyFromUtf8(text);
    }
}
