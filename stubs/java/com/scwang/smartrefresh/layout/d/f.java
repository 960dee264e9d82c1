// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): RefreshHeader under its obfuscated name d.f.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A header is a View child of SmartRefreshLayout that implements this; the layout drives it through these calls. */
public interface f {
    /** onStateChanged */
    void a(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** onFinish: returns how long (ms) the finished look stays before the header closes */
    int f(RefreshLayout layout, boolean success);

    /** onReleased: the pull was let go past the header height and the refresh starts */
    void i(RefreshLayout layout, int height, int maxDragHeight);

    /** onMoving: percent is offset / height */
    void k(boolean dragging, float percent, int offset, int height, int maxDragHeight);
}
