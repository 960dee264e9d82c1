// Stand-in for WMRouter's Router (not served by Maven Central): the static entry that starts URI requests.
package com.sankuai.waimai.router;

import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.regex.RegexAnnotationHandler;

public final class Router {
    private static RootUriHandler root;

    private Router() {
    }

    /** Sets the root of the routing chain, such as the app's AppUriRouter. */
    public static synchronized void init(RootUriHandler rootHandler) {
        root = rootHandler;
    }

    /**
     * Starts a request at the root. Until init is called, a root holding only the regex handler is
     * used, so the generated regex registrations still reach their pages.
     */
    public static void startUri(UriRequest request) {
        if (request == null) {
            Debugger.w("startUri: the request is null");
            return;
        }
        RootUriHandler handler;
        synchronized (Router.class) {
            if (root == null) {
                // WMRouter's Router throws here when init has not been called, but this stub
                // builds a fallback root instead.
                root = new RootUriHandler(request.getContext());
                root.addChildHandler(new RegexAnnotationHandler(), 100);
            }
            handler = root;
        }
        handler.startUri(request);
    }
}
