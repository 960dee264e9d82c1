/*
 * Strategy called with the request and the fragment argument Bundle. Implementations may throw
 * ActivityNotFoundException or SecurityException instead of returning.
 */
package com.sankuai.waimai.router.fragment;

import android.content.ActivityNotFoundException;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriRequest;

/**
 * 接收到构建Fragment的请求后，尝试启动一个Fragment，成功时返回true。
 */
public interface StartFragmentAction {
    boolean startFragment(@NonNull UriRequest request, @NonNull Bundle fragmentArgs) throws ActivityNotFoundException, SecurityException;
}
