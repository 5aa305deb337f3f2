// Stand-in for RxJava 1's rx.Subscription: a handle that stops the delivery of events.
package rx;

public interface Subscription {

    void unsubscribe();

    boolean isUnsubscribed();
}
