/*
 * Keeps an ordered list of observers without duplicates and pushes each data value to all of them,
 * passing itself as the source.
 */
package com.nordabex.cloudwhmall.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 被观察者
 */
public class Observable<T> {
    private final List<Observer<T>> observers = new ArrayList<>();

    public void register(Observer<T> observer) {
        // contains compares with equals, so an observer equal to one already registered is
        // skipped.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void notifyObservers(T data) {
        for (Observer<T> observer : observers) {
            // Observers are called in registration order on the caller's thread; registering
            // during this loop throws ConcurrentModificationException.
            observer.onUpdate(this, data);
        }
    }
}
