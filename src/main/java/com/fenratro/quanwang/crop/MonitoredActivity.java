package com.fenratro.quanwang.crop;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells its registered listeners when it starts, stops and is destroyed, so that
 * work tied to it (see Util.showProgressAndRun) can follow its life cycle.
 */
public class MonitoredActivity extends Activity {

    final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

    public interface LifeCycleListener {
        void onActivityDestroyed();

        void onActivityStopped();

        void onActivityStarted();
    }

    /**
     * Empty listener methods, to override only the ones needed.
     */
    public static class LifeCycleAdapter implements LifeCycleListener {
        @Override
        public void onActivityDestroyed() {
        }

        @Override
        public void onActivityStopped() {
        }

        @Override
        public void onActivityStarted() {
        }
    }

    // Each loop walks a copy, because a listener may remove itself while it is called.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
            listener.onActivityDestroyed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
            listener.onActivityStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(listeners)) {
            listener.onActivityStopped();
        }
    }
}
