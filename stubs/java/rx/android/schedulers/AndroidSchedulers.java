// Stand-in for RxAndroid 1's rx.android.schedulers.AndroidSchedulers: a scheduler that posts the
// work to the main thread's Looper.
package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;

public final class AndroidSchedulers {

    private static Scheduler mainThread;

    private AndroidSchedulers() {
    }

    public static synchronized Scheduler mainThread() {
        if (mainThread == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            mainThread = new Scheduler() {
                @Override
                public void schedule(Runnable action) {
                    handler.post(action);
                }
            };
        }
        return mainThread;
    }
}
