// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): listener.OnLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /**
     * This body is empty by default here, while in the library onLoadMore is abstract and every
     * implementer must supply it.
     */
    default void onLoadMore(RefreshLayout layout) {
    }
}
