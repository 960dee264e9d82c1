/*
 * Splits a fixed horizontal spacing between grid columns so that every item gives up the same
 * total width.
 */
package com.example.media.weight;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.utils.DensityUtils;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private   int spanCount;
    private   int spacing;


    public GridItemDecoration(Context context, int spacing, int spanCount) {
        this.spanCount = spanCount;
        this.spacing = DensityUtils.dpToPx(context, spacing);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with spanCount 3 and 12 px spacing: columns 1, 2 and 3 get left/right 0/8, 4/4
        // and 8/0, so each item gives up 8 px and neighboring edges add up to 12.
        int column = parent.getChildAdapterPosition(view) % spanCount + 1;
        outRect.left = spacing * (column - 1) / spanCount;
        outRect.right = spacing * (spanCount - column) / spanCount;
    }
}
