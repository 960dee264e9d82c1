// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): listener.OnRefreshListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.umzid.pro.wh;

/**
 * The app overrides onRefresh with either name of the layout type (wh or RefreshLayout), so the wh overload hands
 * over to the RefreshLayout one and an implementer overrides the one it names. The layout calls onRefresh(wh).
 */
public interface OnRefreshListener {
    default void onRefresh(wh layout) {
        onRefresh((RefreshLayout) layout);
    }

    default void onRefresh(RefreshLayout layout) {
    }
}
