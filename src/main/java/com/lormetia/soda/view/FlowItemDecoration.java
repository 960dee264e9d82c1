/*
 * Gives every RecyclerView item a gap of space pixels on its right and bottom edges, leaving left
 * and top as passed in.
 */
package com.lormetia.soda.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 加item之间的间距
 */
public class FlowItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public FlowItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = (outRect.bottom = space);
    }
}
