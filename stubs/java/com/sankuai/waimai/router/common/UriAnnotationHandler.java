// Stand-in for WMRouter's UriAnnotationHandler (not served by Maven Central): the handler for @RouterUri paths.
package com.sankuai.waimai.router.common;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * The app declares no @RouterUri paths (nothing is generated for them), so whatever the default
 * scheme and host, this handler never takes a request and passes each one on.
 */
public class UriAnnotationHandler extends UriHandler {

    /**
     * Both arguments are dropped. WMRouter applies them to paths that are registered without a
     * scheme or host.
     */
    public UriAnnotationHandler(String defaultScheme, String defaultHost) {
    }

    public void lazyInit() {
    }

    @Override
    protected boolean shouldHandle(UriRequest request) {
        return false;
    }

    @Override
    protected void handleInternal(UriRequest request, UriCallback callback) {
        callback.onNext();
    }
}
