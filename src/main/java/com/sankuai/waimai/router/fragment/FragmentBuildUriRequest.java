package com.sankuai.waimai.router.fragment;

/**
 * 表示构建一个{@link android.app.Fragment}的尝试。
 */
public class FragmentBuildUriRequest extends AbsFragmentUriRequest {
}
