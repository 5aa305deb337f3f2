// Stand-in for protobuf's InvalidProtocolBufferException as repackaged in the JPush SDK: the bytes
// are not a valid message.
package com.google.protobuf.jpush;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
