package com.sankuai.waimai.router.fragment.v4;

import com.sankuai.waimai.router.fragment.AbsFragmentUriRequest;

/**
 * 表示构建一个{@link androidx.fragment.app.Fragment}的尝试。
 */
public class FragmentBuildUriRequest extends AbsFragmentUriRequest {
}
