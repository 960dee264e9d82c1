/*
 * Declares start, stop and destroy callbacks that BannerLifecycleObserverAdapter calls with its
 * stored LifecycleOwner.
 */
package com.lormetia.soda.banner.util;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface BannerLifecycleObserver extends LifecycleObserver {
    void onDestroy(LifecycleOwner owner);
    void onStart(LifecycleOwner owner);
    void onStop(LifecycleOwner owner);
}
