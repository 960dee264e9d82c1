// Stand-in for WMRouter's ChainedHandler (not served by Maven Central): tries child handlers by priority.
package com.sankuai.waimai.router.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Children are tried from the highest priority down (equal priorities in the order added) until
 * one completes the request; when none does, the request is passed on.
 */
public class ChainedHandler extends UriHandler {
    private final List<UriHandler> handlers = new ArrayList<>();
    private final List<Integer> priorities = new ArrayList<>();

    public synchronized void addChildHandler(UriHandler handler, int priority) {
        int i = 0;
        while (i < priorities.size() && priorities.get(i) >= priority) {
            i++;
        }
        handlers.add(i, handler);
        priorities.add(i, priority);
    }

    @Override
    protected synchronized boolean shouldHandle(UriRequest request) {
        return !handlers.isEmpty();
    }

    @Override
    protected void handleInternal(UriRequest request, UriCallback callback) {
        List<UriHandler> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(handlers);
        }
        next(snapshot.iterator(), request, callback);
    }

    private void next(final Iterator<UriHandler> it, final UriRequest request, final UriCallback callback) {
        if (!it.hasNext()) {
            callback.onNext();
            return;
        }
        it.next().handle(request, new UriCallback() {
            @Override
            public void onNext() {
                next(it, request, callback);
            }

            @Override
            public void onComplete(int resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }
}
