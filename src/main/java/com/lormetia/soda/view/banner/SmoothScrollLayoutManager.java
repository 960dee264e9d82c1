/*
 * Makes smoothScrollToPosition use a LinearSmoothScroller with a fixed time per inch of travel
 * instead of the default speed.
 */
package com.lormetia.soda.view.banner;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: 150/160 ≈ 0.94 at 160 dpi and 150/480 ≈ 0.31 at
                // 480 dpi, so about 150 ms per inch on any density.
                return 150f / displayMetrics.densityDpi;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    protected SmoothScrollLayoutManager() {
        // LinearLayoutManager's context constructor lays out vertically and not reversed.
        super(null);
    }
}
