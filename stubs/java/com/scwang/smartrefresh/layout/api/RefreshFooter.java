// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): api.RefreshFooter.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A footer is a View child of SmartRefreshLayout that implements this; the calls are those of RefreshHeader plus setNoMoreData. */
public interface RefreshFooter {
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    boolean setNoMoreData(boolean noMoreData);

    /** returns how long (ms) the finished look stays before the footer closes */
    int onFinish(RefreshLayout layout, boolean success);

    /** loading starts */
    void onReleased(RefreshLayout layout, int height, int maxDragHeight);

    /** percent is offset / height */
    void onMoving(boolean dragging, float percent, int offset, int height, int maxDragHeight);
}
