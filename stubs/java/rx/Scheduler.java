// Stand-in for RxJava 1's rx.Scheduler: runs work on some thread. The mini implementation has a
// single method instead of RxJava's Worker API.
package rx;

public abstract class Scheduler {

    public abstract void schedule(Runnable action);
}
