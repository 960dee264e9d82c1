// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): listener.OnLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.umzid.pro.wh;

/** As in OnRefreshListener: the overload hands over wh -> RefreshLayout; the layout calls onLoadMore(wh). */
public interface OnLoadMoreListener {
    default void onLoadMore(wh layout) {
        onLoadMore((RefreshLayout) layout);
    }

    default void onLoadMore(RefreshLayout layout) {
    }
}
