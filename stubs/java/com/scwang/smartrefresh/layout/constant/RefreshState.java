// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): constant.RefreshState, the states the layout passes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    /**
     * The library's enum has more states than these, such as the canceled pulls and the two-level
     * ones.
     */
    PullDownToRefresh, ReleaseToRefresh, RefreshReleased, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, LoadReleased, Loading, LoadFinish
}
