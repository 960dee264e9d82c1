// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): listener.OnRefreshListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /**
     * This body is empty by default here, while in the library onRefresh is abstract and every
     * implementer must supply it.
     */
    default void onRefresh(RefreshLayout layout) {
    }
}
