// Stand-in for the Hyphenate IM SDK's EMCallBack: the result of a login, a logout or a message
// send. The stand-in calls it on the caller's thread before the call returns.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
