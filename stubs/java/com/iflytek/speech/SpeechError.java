// Stand-in for the iFlytek MSC SDK's SpeechError: an error code with a detail code, or a wrapped
// exception.
package com.iflytek.speech;

public class SpeechError extends Exception {
    private final int errorCode;
    private final int detail;

    public SpeechError(int errorCode, int detail) {
        super("error " + errorCode + " (" + detail + ")");
        this.errorCode = errorCode;
        this.detail = detail;
    }

    /** An exception has no code of its own: it takes the general code 30000. */
    public SpeechError(Exception e) {
        super(e);
        this.errorCode = 30000;
        this.detail = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
