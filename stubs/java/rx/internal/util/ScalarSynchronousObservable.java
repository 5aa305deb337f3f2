// Stand-in for RxJava 1's rx.internal.util.ScalarSynchronousObservable: an Observable of one
// value, which it emits and then completes.
package rx.internal.util;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;

public final class ScalarSynchronousObservable<T> extends Observable<T> {

    private final T t;

    public ScalarSynchronousObservable(final T t) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                subscriber.onNext(t);
                subscriber.onCompleted();
            }
        });
        this.t = t;
    }

    /** subscribeOn for a single value: the value is emitted on the scheduler. */
    public Observable<T> scalarScheduleOn(final Scheduler scheduler) {
        return Observable.create(new OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        subscriber.onNext(t);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }
}
