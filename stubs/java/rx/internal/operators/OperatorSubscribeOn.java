// Stand-in for RxJava 1's rx.internal.operators.OperatorSubscribeOn: subscribes to the source on
// the given scheduler, so the source's work runs there.
package rx.internal.operators;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;

public final class OperatorSubscribeOn<T> implements Observable.OnSubscribe<T> {

    private final Observable<T> source;
    private final Scheduler scheduler;

    public OperatorSubscribeOn(Observable<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void call(final Subscriber<? super T> subscriber) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (!subscriber.isUnsubscribed()) {
                    source.subscribe(subscriber);
                }
            }
        });
    }
}
