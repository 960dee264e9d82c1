// Stand-in for WMRouter's UriCallback (not served by Maven Central): how a handler answers a request.
package com.sankuai.waimai.router.core;

public interface UriCallback {
    /** The handler does not take the request; the next handler is tried. */
    void onNext();

    /** The handler took the request and finished it with this code (see {@link UriResult}). */
    void onComplete(int resultCode);
}
