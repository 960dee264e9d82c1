// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): api.RefreshHeader.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A header is a View child of SmartRefreshLayout that implements this; the layout drives it through these calls. */
public interface RefreshHeader {
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** returns how long (ms) the finished look stays before the header closes */
    int onFinish(RefreshLayout layout, boolean success);

    /** the pull was let go past the header height and the refresh starts */
    void onReleased(RefreshLayout layout, int height, int maxDragHeight);

    /** percent is offset / height */
    void onMoving(boolean dragging, float percent, int offset, int height, int maxDragHeight);
}
