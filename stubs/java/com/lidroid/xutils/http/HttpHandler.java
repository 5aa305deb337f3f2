// Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler: one download running on HttpUtils'
// pool. Its state is updated before each callback, and the callbacks are posted to the main
// thread in order.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into target on whichever thread runs it and posts onStart, then onLoading,
 * onSuccess, onFailure or onCancelled, to the main thread, moving state under the object's lock
 * before each post. Unlike the xUtils 2 class, which is an async task over Apache HttpClient with
 * retries, this runs as a plain Runnable over HttpURLConnection and makes one attempt. cancel()
 * only sets a flag, which the read loop checks after each read returns, so a read that is blocked
 * waiting for data is not interrupted.
 */
public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return FAILURE;
        }
    }

    /** Least time between two onLoading calls, in ms (the last one always comes). */
    private static final long LOADING_RATE = 1000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;

    public HttpHandler(String url, File target, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the download; the callback then hears onCancelled. A finished download stays as it is. */
    public void cancel() {
        synchronized (this) {
            if (state == State.SUCCESS || state == State.FAILURE) {
                return;
            }
            cancelled = true;
            state = State.CANCELLED;
        }
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    @Override
    public void run() {
        if (cancelled) {
            postCancelled();
            return;
        }
        if (!moveTo(State.STARTED)) {
            postCancelled();
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection connection = null;
        try {
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long existing = autoResume && target.isFile() ? target.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            File file = target;
            if (code == 416 && existing > 0) {
                // The server has no bytes past the end: the file is already complete.
                finishSuccess(file);
                return;
            }
            if (code >= 300) {
                throw new HttpException("HTTP " + code + " " + connection.getResponseMessage());
            }
            boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? existing : 0;
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : length + current;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        postCancelled();
                        return;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= LOADING_RATE) {
                        lastReport = now;
                        postLoading(total, current);
                    }
                }
                postLoading(total, current);
            } finally {
                out.close();
                in.close();
            }
            if (autoRename) {
                file = renamed(file, connection.getHeaderField("Content-Disposition"));
            }
            finishSuccess(file);
        } catch (final Exception e) {
            if (cancelled) {
                postCancelled();
                return;
            }
            synchronized (this) {
                state = State.FAILURE;
            }
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(error, error.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The file renamed to the filename of Content-Disposition, if the header gives one. */
    private static File renamed(File file, String disposition) throws IOException {
        if (disposition == null) {
            return file;
        }
        int start = disposition.indexOf("filename=");
        if (start < 0) {
            return file;
        }
        String name = disposition.substring(start + "filename=".length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end).trim();
        }
        name = name.replace("\"", "");
        name = new File(name).getName();
        if (name.isEmpty()) {
            return file;
        }
        File renamed = new File(file.getParentFile(), name);
        if (!file.renameTo(renamed)) {
            throw new IOException("cannot rename " + file + " to " + renamed);
        }
        return renamed;
    }

    @SuppressWarnings("unchecked")
    private void finishSuccess(File file) {
        if (!moveTo(State.SUCCESS)) {
            postCancelled();
            return;
        }
        final ResponseInfo<T> info = new ResponseInfo<T>((T) file);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    /** Moves to a new state unless the download was cancelled. */
    private synchronized boolean moveTo(State next) {
        if (cancelled) {
            return false;
        }
        state = next;
        return true;
    }

    private void postLoading(final long total, final long current) {
        if (!moveTo(State.LOADING)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callBack.onLoading(total, current, false);
                }
            }
        });
    }

    private void postCancelled() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    private void post(Runnable action) {
        MAIN.post(action);
    }
}
