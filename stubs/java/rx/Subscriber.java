// Stand-in for RxJava 1's rx.Subscriber: an Observer that is also its own Subscription. A
// subscriber built on another one shares its unsubscription, and resources added with add() are
// released when it unsubscribes.
package rx;

import java.util.ArrayList;
import java.util.List;

public abstract class Subscriber<T> implements Observer<T>, Subscription {

    private final List<Subscription> resources = new ArrayList<Subscription>();
    private boolean unsubscribed;

    protected Subscriber() {
    }

    protected Subscriber(Subscriber<?> downstream) {
        downstream.add(this);
    }

    public final void add(Subscription s) {
        boolean now;
        synchronized (this) {
            now = unsubscribed;
            if (!now) {
                resources.add(s);
            }
        }
        if (now) {
            s.unsubscribe();
        }
    }

    @Override
    public final void unsubscribe() {
        List<Subscription> toRelease;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            unsubscribed = true;
            toRelease = new ArrayList<Subscription>(resources);
            resources.clear();
        }
        for (Subscription s : toRelease) {
            s.unsubscribe();
        }
    }

    @Override
    public final synchronized boolean isUnsubscribed() {
        return unsubscribed;
    }
}
