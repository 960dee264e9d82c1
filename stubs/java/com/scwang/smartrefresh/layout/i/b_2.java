// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): OnLoadMoreListener under its obfuscated name i.b_2.
package com.scwang.smartrefresh.layout.i;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** As in d_2: the overloads hand over RefreshLayout -> d.i; the layout calls onLoadMore(RefreshLayout). */
public interface b_2 {
    default void onLoadMore(RefreshLayout layout) {
        onLoadMore((com.scwang.smartrefresh.layout.d.i) layout);
    }

    default void onLoadMore(com.scwang.smartrefresh.layout.d.i layout) {
    }
}
