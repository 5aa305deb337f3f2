// Stand-in for RxJava 1's rx.schedulers.Schedulers; io() is a pool of background threads that
// grows as needed.
package rx.schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import rx.Scheduler;

public final class Schedulers {

    private static final Scheduler IO = new Scheduler() {
        private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "rx-io");
                t.setDaemon(true);
                return t;
            }
        });

        @Override
        public void schedule(Runnable action) {
            // Actions may overlap here; an RxJava io() worker runs its actions in turn.
            pool.execute(action);
        }
    };

    private Schedulers() {
    }

    public static Scheduler io() {
        return IO;
    }
}
