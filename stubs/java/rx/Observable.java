// Stand-in for RxJava 1's rx.Observable, a mini implementation of the calls the app makes:
// create, observeOn, subscribe, and interval, whose period the app's ProGuard run inlined (taken
// here as 1000 units).
package rx;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class Observable<T> {

    /** Code run for each subscriber; it sends that subscriber its events. */
    public interface OnSubscribe<T> extends Action1<Subscriber<? super T>> {
    }

    /** Period of interval(TimeUnit), in the unit given. The original value was inlined away. */
    private static final long INTERVAL_PERIOD = 1000;

    private static ScheduledExecutorService timer;

    private final OnSubscribe<T> onSubscribe;

    protected Observable(OnSubscribe<T> f) {
        this.onSubscribe = f;
    }

    /** An Observable that runs f for each subscriber. */
    public static <T> Observable<T> create(OnSubscribe<T> f) {
        return new Observable<T>(f);
    }

    /** Emits 0, 1, 2, ... every INTERVAL_PERIOD units on a timer thread until unsubscribed. */
    public static Observable<Long> interval(final TimeUnit unit) {
        return new Observable<Long>(new OnSubscribe<Long>() {
            @Override
            public void call(final Subscriber<? super Long> subscriber) {
                final ScheduledFuture<?> future = timer().scheduleAtFixedRate(new Runnable() {
                    private long count;

                    @Override
                    public void run() {
                        subscriber.onNext(count++);
                    }
                }, INTERVAL_PERIOD, INTERVAL_PERIOD, unit);
                subscriber.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        future.cancel(false);
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return future.isCancelled();
                    }
                });
            }
        });
    }

    private static synchronized ScheduledExecutorService timer() {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "rx-interval");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return timer;
    }

    /** The events are handed to the subscriber through the scheduler, in order when it is serial. */
    public final Observable<T> observeOn(final Scheduler scheduler) {
        final Observable<T> source = this;
        return new Observable<T>(new OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> child) {
                source.subscribe(new Subscriber<T>(child) {
                    @Override
                    public void onNext(final T t) {
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (!child.isUnsubscribed()) {
                                    child.onNext(t);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                child.onError(e);
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                child.onCompleted();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs the OnSubscribe code for the observer. As in RxJava, nothing reaches the observer after
     * onError or onCompleted or once it is unsubscribed, and a throw from the code becomes onError.
     */
    public final Subscription subscribe(Observer<? super T> observer) {
        SafeSubscriber<T> safe = new SafeSubscriber<T>(observer);
        try {
            onSubscribe.call(safe);
        } catch (RuntimeException e) {
            safe.onError(e);
        }
        return safe;
    }

    private static final class SafeSubscriber<T> extends Subscriber<T> {
        private final Observer<? super T> actual;
        private boolean done;

        SafeSubscriber(Observer<? super T> actual) {
            this.actual = actual;
            if (actual instanceof Subscriber) {
                ((Subscriber<?>) actual).add(this);
            }
        }

        @Override
        public void onNext(T t) {
            synchronized (this) {
                if (done || isUnsubscribed()) {
                    return;
                }
            }
            actual.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            synchronized (this) {
                if (done) {
                    return;
                }
                done = true;
            }
            try {
                actual.onError(e);
            } finally {
                unsubscribe();
            }
        }

        @Override
        public void onCompleted() {
            synchronized (this) {
                if (done) {
                    return;
                }
                done = true;
            }
            try {
                actual.onCompleted();
            } finally {
                unsubscribe();
            }
        }
    }
}
