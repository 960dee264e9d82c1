package com.sankuai.waimai.router.fragment;

import android.content.Context;
import android.net.Uri;

import com.sankuai.waimai.router.core.UriRequest;

/**
 * Fragment跳转系统中的请求信息抽象
 */
public abstract class AbsFragmentUriRequest extends UriRequest {
    protected AbsFragmentUriRequest(Context context, Uri uri) {
        // The context is the one the fragment is built with.
        super(context, uri);
    }
}
