// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): api.RefreshLayout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** What the app calls on a refresh layout; SmartRefreshLayout implements it. */
public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /** in dp: where the header's bottom edge rests */
    void setHeaderInsetStart(float dp);

    /** shows the header and calls the refresh listener */
    void autoRefresh();

    void finishRefresh();

    void finishLoadMore(boolean success);

    void finishLoadMoreWithNoMoreData();

    void setNoMoreData(boolean noMoreData);
}
