// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): OnRefreshListener under its obfuscated name i.d_2.
package com.scwang.smartrefresh.layout.i;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.umzid.pro.wh;

/**
 * The app overrides onRefresh with any of the three names of the layout type (wh, RefreshLayout or d.i), so each
 * overload hands over to the next and an implementer overrides the one it names. The layout calls onRefresh(wh).
 */
public interface d_2 {
    default void onRefresh(wh layout) {
        onRefresh((RefreshLayout) layout);
    }

    default void onRefresh(RefreshLayout layout) {
        onRefresh((com.scwang.smartrefresh.layout.d.i) layout);
    }

    default void onRefresh(com.scwang.smartrefresh.layout.d.i layout) {
    }
}
