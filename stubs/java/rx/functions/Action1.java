// Stand-in for RxJava 1's rx.functions.Action1: a one-argument callback.
package rx.functions;

public interface Action1<T> {

    void call(T t);
}
