// Stand-in for the Hyphenate IM SDK's HyphenateException: a failed IM call, with the SDK's error
// code (101 invalid user name, 201 not logged in, 600 unknown group, 602 not a group member).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
