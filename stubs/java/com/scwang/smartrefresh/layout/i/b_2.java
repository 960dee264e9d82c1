// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): OnLoadMoreListener under its obfuscated name i.b_2.
package com.scwang.smartrefresh.layout.i;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.umzid.pro.wh;

/** As in d_2: the overloads hand over wh -> RefreshLayout -> d.i; the layout calls onLoadMore(wh). */
public interface b_2 {
    default void onLoadMore(wh layout) {
        onLoadMore((RefreshLayout) layout);
    }

    default void onLoadMore(RefreshLayout layout) {
        onLoadMore((com.scwang.smartrefresh.layout.d.i) layout);
    }

    default void onLoadMore(com.scwang.smartrefresh.layout.d.i layout) {
    }
}
