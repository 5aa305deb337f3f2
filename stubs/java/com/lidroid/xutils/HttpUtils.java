// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils: file downloads over HttpURLConnection
// (which follows the JVM's proxy settings) on a thread pool shared by all instances, as in xUtils.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    private static final int DEFAULT_POOL_SIZE = 3;

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(DEFAULT_POOL_SIZE,
            DEFAULT_POOL_SIZE, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "xUtils-http");
                    t.setDaemon(true);
                    return t;
                }
            });

    /** Sets how many requests of all HttpUtils run at once; the rest wait in order. */
    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        if (threadPoolSize > 0) {
            synchronized (EXECUTOR) {
                if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
                    EXECUTOR.setMaximumPoolSize(threadPoolSize);
                    EXECUTOR.setCorePoolSize(threadPoolSize);
                } else {
                    EXECUTOR.setCorePoolSize(threadPoolSize);
                    EXECUTOR.setMaximumPoolSize(threadPoolSize);
                }
            }
        }
        return this;
    }

    /**
     * Downloads url into the file target. With autoResume a partly written target is continued
     * with a Range request; with autoRename the file takes the name the server gives in
     * Content-Disposition. The callback hears onStart, onLoading, then onSuccess or onFailure (or
     * onCancelled after HttpHandler.cancel()), on the main thread.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), autoResume, autoRename, callBack);
        EXECUTOR.execute(handler);
        return handler;
    }
}
