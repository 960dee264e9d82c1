// Stand-in for WMRouter's PageAnnotationHandler (not served by Maven Central): the handler for @RouterPage pages.
package com.sankuai.waimai.router.common;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

/**
 * The app declares no @RouterPage pages (nothing is generated for them), so this handler never
 * takes a request and passes each one on.
 */
public class PageAnnotationHandler extends UriHandler {

    public void lazyInit() {
    }

    @Override
    protected boolean shouldHandle(UriRequest request) {
        // WMRouter accepts its own page scheme and host here, but this stub declines every
        // request.
        return false;
    }

    @Override
    protected void handleInternal(UriRequest request, UriCallback callback) {
        callback.onNext();
    }
}
