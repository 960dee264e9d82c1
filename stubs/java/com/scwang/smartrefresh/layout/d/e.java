// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): RefreshFooter under its obfuscated name d.e.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A footer is a View child of SmartRefreshLayout that implements this; the calls are those of d.f plus d. */
public interface e {
    /** onStateChanged */
    void a(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** setNoMoreData */
    boolean d(boolean noMoreData);

    /** onFinish: returns how long (ms) the finished look stays before the footer closes */
    int f(RefreshLayout layout, boolean success);

    /** onReleased: loading starts */
    void i(RefreshLayout layout, int height, int maxDragHeight);

    /** onMoving: percent is offset / height */
    void k(boolean dragging, float percent, int offset, int height, int maxDragHeight);
}
