// Stand-in for WMRouter's RootUriHandler (not served by Maven Central): the top of the routing chain.
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * Starts requests down its children and reports every outcome to the global listener: a request
 * without context or URI fails with 400, one that no child takes fails with 404.
 */
public class RootUriHandler extends ChainedHandler {
    private OnCompleteListener globalListener;

    /** The context is not needed: each request brings its own. */
    public RootUriHandler(Context context) {
    }

    public void setGlobalOnCompleteListener(OnCompleteListener listener) {
        globalListener = listener;
    }

    /** Loads what the children need before the first request; this base has nothing to load. */
    public void lazyInit() {
    }

    public void startUri(final UriRequest request) {
        if (request == null) {
            Debugger.w("startUri: the request is null");
            return;
        }
        if (request.getContext() == null || request.getUri() == null || TextUtils.isEmpty(request.getUri().toString())) {
            Debugger.w("startUri: no context or uri in " + request);
            complete(request, UriResult.CODE_BAD_REQUEST);
            return;
        }
        handle(request, new UriCallback() {
            @Override
            public void onNext() {
                complete(request, UriResult.CODE_NOT_FOUND);
            }

            @Override
            public void onComplete(int resultCode) {
                complete(request, resultCode);
            }
        });
    }

    private void complete(UriRequest request, int resultCode) {
        if (resultCode != UriResult.CODE_SUCCESS) {
            Debugger.w("request " + request + " ended with " + resultCode);
        }
        OnCompleteListener listener = globalListener;
        if (listener == null) {
            return;
        }
        if (resultCode == UriResult.CODE_SUCCESS) {
            listener.onSuccess(request);
        } else {
            listener.onError(request, resultCode);
        }
    }
}
