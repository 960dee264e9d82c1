/*
 * Grid layout manager whose smooth scrolling brings the target item to the centre of the
 * RecyclerView, not to an edge. smoothScrollToPosition starts a CenterSmoothScroller; that
 * scroller reads the outer scrollSpeed as its per-pixel time and asks the outer manager which way
 * to move.
 */
package com.lormetia.soda.ui.login;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LoginGridLayoutManager extends GridLayoutManager {
    private Context context;
    /**
     * Milliseconds per pixel. LinearSmoothScroller scales duration by it, so a 100px scroll takes
     * about 2500 ms; a larger value is slower.
     */
    private float scrollSpeed = 25f;

    public LoginGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());// 自定义的CenterSmoothScroller
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        // 返回：滚动到目标View所需的距离
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the gap between the two centres and ignores snapPreference. For box 0..1000
            // and view 100..300: 500 - 200 = 300, which moves the view 300px so its centre lands
            // at 500.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Passed to calculateDtToFit as snapPreference, where it has no effect.
            return SNAP_TO_START;
        }

        //返回：滑过1px时经历的时间(ms)
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return scrollSpeed;
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the outer manager's direction so the scroller can move toward a target that is
            // not yet laid out.
            return LoginGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

    }

}
