// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): OnRefreshListener under its obfuscated name i.d_2.
package com.scwang.smartrefresh.layout.i;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The app overrides onRefresh with either name of the layout type (RefreshLayout or d.i), so each
 * overload hands over to the next and an implementer overrides the one it names. The layout calls onRefresh(RefreshLayout).
 */
public interface d_2 {
    default void onRefresh(RefreshLayout layout) {
        onRefresh((com.scwang.smartrefresh.layout.d.i) layout);
    }

    default void onRefresh(com.scwang.smartrefresh.layout.d.i layout) {
    }
}
