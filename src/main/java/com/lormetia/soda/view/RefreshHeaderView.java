/*
 * Adds a full-size RefreshView as a pull-to-refresh header and forwards the RefreshLayout's
 * callbacks to it. Drag progress goes to setProgress on every move, the ReleaseToRefresh state
 * starts its refresh animation, and finishing resets it. Each callback hands over to the
 * superclass as well, and onFinish returns the superclass's result unchanged.
 */
package com.lormetia.soda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lormetia.soda.utils.VibrationHelper;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * Header that draws a RefreshView filling its whole area and vibrates on each call of onReleased.
 */
public class RefreshHeaderView extends InternalAbstract implements RefreshHeader {

    private final RefreshView refreshView;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshView = new RefreshView(context);
        // MATCH_PARENT on both axes makes the child take the header's whole size.
        addView(refreshView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only ReleaseToRefresh triggers anything; every other state is ignored, and the animation
        // is stopped only through onFinish.
        switch (newState) {
            case ReleaseToRefresh:
                refreshView.startRefresh();
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Resets the child before delegating, so the view is back at its start when the layout
        // gets the superclass's return value.
        refreshView.reset();
        return super.onFinish(layout, success);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int width, int height) {
        super.onReleased(refreshLayout, width, height);
        VibrationHelper.vibrate(VibrationHelper.clickPattern);
    }

    @Override
    public void onMoving(boolean baseline, float percent, int offset, int height, int maxDragHeight) {
        // The percent from SmartRefreshLayout is the drag offset over the header height, so it can
        // exceed 1 when the user drags past the header.
        refreshView.setProgress(percent);
        super.onMoving(baseline, percent, offset, height, maxDragHeight);
    }
}
