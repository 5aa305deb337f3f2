// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo: the result of a finished request
// (for a download, the file written).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
