package com.sankuai.waimai.router.fragment;

/**
 * An empty abstract subtype. It keeps the null context and uri set by AbsFragmentUriRequest.
 */
public abstract class AbsFragmentTransactionUriRequest extends AbsFragmentUriRequest {
}
