// Stand-in for WMRouter's UriHandler (not served by Maven Central): one step of the routing chain.
package com.sankuai.waimai.router.core;

public abstract class UriHandler {

    /** Runs handleInternal when shouldHandle agrees, else passes the request on with onNext. */
    public void handle(UriRequest request, UriCallback callback) {
        if (shouldHandle(request)) {
            handleInternal(request, callback);
        } else {
            callback.onNext();
        }
    }

    protected abstract boolean shouldHandle(UriRequest request);

    /** Must end with exactly one of callback.onNext() or callback.onComplete(code). */
    protected abstract void handleInternal(UriRequest request, UriCallback callback);
}
