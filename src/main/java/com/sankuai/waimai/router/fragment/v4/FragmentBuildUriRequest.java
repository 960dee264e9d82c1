/*
 * Counterpart of the platform FragmentBuildUriRequest for androidx fragments; the constructor only
 * forwards context and uri.
 */
package com.sankuai.waimai.router.fragment.v4;

import android.content.Context;
import android.net.Uri;

import com.sankuai.waimai.router.fragment.AbsFragmentUriRequest;

/**
 * 表示构建一个{@link androidx.fragment.app.Fragment}的尝试。
 */
public class FragmentBuildUriRequest extends AbsFragmentUriRequest {
    public FragmentBuildUriRequest(Context context, Uri uri) {
        super(context, uri);
    }
}
