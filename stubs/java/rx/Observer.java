// Stand-in for RxJava 1's rx.Observer: receiver of the events of an Observable.
package rx;

public interface Observer<T> {

    void onCompleted();

    void onError(Throwable e);

    void onNext(T t);
}
