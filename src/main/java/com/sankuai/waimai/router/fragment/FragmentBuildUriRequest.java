/*
 * Request for building an android.app.Fragment; its only setup is passing context and uri to
 * AbsFragmentUriRequest.
 */
package com.sankuai.waimai.router.fragment;

import android.content.Context;
import android.net.Uri;

/**
 * 表示构建一个{@link android.app.Fragment}的尝试。
 */
public class FragmentBuildUriRequest extends AbsFragmentUriRequest {
    public FragmentBuildUriRequest(Context context, Uri uri) {
        super(context, uri);
    }
}
