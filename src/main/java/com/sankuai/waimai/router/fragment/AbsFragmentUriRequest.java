package com.sankuai.waimai.router.fragment;

import android.content.Context;
import android.net.Uri;

import com.sankuai.waimai.router.core.UriRequest;

/**
 * Fragment跳转系统中的请求信息抽象
 */
public abstract class AbsFragmentUriRequest extends UriRequest {
    protected AbsFragmentUriRequest() {
        // No context or uri is given. The casts choose the UriRequest(Context, Uri) constructor.
        super((Context) null, (Uri) null);
    }
}
