package com.sankuai.waimai.router.fragment;

import android.content.Context;
import android.net.Uri;

/**
 * An abstract subtype that hands its context and uri to AbsFragmentUriRequest.
 */
public abstract class AbsFragmentTransactionUriRequest extends AbsFragmentUriRequest {
    protected AbsFragmentTransactionUriRequest(Context context, Uri uri) {
        super(context, uri);
    }
}
