// Stand-in for WMRouter's OnCompleteListener (not served by Maven Central): told how each started request ended.
package com.sankuai.waimai.router.core;

public interface OnCompleteListener {
    void onSuccess(UriRequest request);

    void onError(UriRequest request, int resultCode);
}
