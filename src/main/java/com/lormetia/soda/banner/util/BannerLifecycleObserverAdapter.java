/*
 * Bridges AndroidX annotation-based lifecycle events to a BannerLifecycleObserver. Once an
 * instance is registered with a Lifecycle, each ON_START, ON_STOP and ON_DESTROY event is logged
 * by name through BannerLog and then forwarded with the owner given at construction.
 */
package com.lormetia.soda.banner.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class BannerLifecycleObserverAdapter implements LifecycleObserver {

    /**
     * Passed to every forwarded call, whichever lifecycle the adapter was actually registered
     * with.
     */
    private final LifecycleOwner owner;
    private final BannerLifecycleObserver observer;

    public BannerLifecycleObserverAdapter(LifecycleOwner owner, BannerLifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        BannerLog.logInfo("onDestroy");
        observer.onDestroy(owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        BannerLog.logInfo("onStart");
        observer.onStart(owner);
    }

    /**
     * Bound to ON_STOP so the observer's onStop pairs with onStart.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        BannerLog.logInfo("onStop");
        observer.onStop(owner);
    }
}
