package com.dorvarel.mphoto.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public final class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * For each tag, the Observables handed out by register and the subscribers of each one.
     */
    private final Map<Object, Map<Observable<?>, List<Subscriber<?>>>> tags =
            new HashMap<Object, Map<Observable<?>, List<Subscriber<?>>>>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * Each call gives a new Observable; its subscribers get every value posted under tag until it
     * is unregistered or they unsubscribe.
     */
    public synchronized <T> Observable<T> register(Object tag) {
        final List<Subscriber<?>> subscribers = new ArrayList<Subscriber<?>>();
        Observable<T> observable = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                synchronized (RxBus.this) {
                    subscribers.add(subscriber);
                }
            }
        });
        Map<Observable<?>, List<Subscriber<?>>> observables = tags.get(tag);
        if (observables == null) {
            observables = new HashMap<Observable<?>, List<Subscriber<?>>>();
            tags.put(tag, observables);
        }
        observables.put(observable, subscribers);
        return observable;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        Map<Observable<?>, List<Subscriber<?>>> observables = tags.get(tag);
        if (observables == null) {
            return;
        }
        observables.remove(observable);
        if (observables.isEmpty()) {
            tags.remove(tag);
        }
    }

    /**
     * Delivers value on the caller's thread to every live subscriber registered under tag.
     */
    @SuppressWarnings("unchecked")
    public void post(Object tag, Object value) {
        List<Subscriber<Object>> targets = new ArrayList<Subscriber<Object>>();
        synchronized (this) {
            Map<Observable<?>, List<Subscriber<?>>> observables = tags.get(tag);
            if (observables == null) {
                return;
            }
            for (List<Subscriber<?>> subscribers : observables.values()) {
                Iterator<Subscriber<?>> it = subscribers.iterator();
                while (it.hasNext()) {
                    Subscriber<?> subscriber = it.next();
                    // Subscribers that have unsubscribed are dropped here.
                    if (subscriber.isUnsubscribed()) {
                        it.remove();
                    } else {
                        targets.add((Subscriber<Object>) subscriber);
                    }
                }
            }
        }
        for (Subscriber<Object> subscriber : targets) {
            subscriber.onNext(value);
        }
    }
}
