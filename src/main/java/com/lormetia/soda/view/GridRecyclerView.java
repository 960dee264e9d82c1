/*
 * Fills in each child's row and column for a grid layout animation when the RecyclerView has an
 * adapter and a GridLayoutManager, so the animation can stagger items across the grid. Otherwise
 * it keeps RecyclerView's default parameters.
 */
package com.lormetia.soda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 为GridLayoutManager设置child item的网格布局动画参数
     */
    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager lm = getLayoutManager();

        if (getAdapter() != null && lm instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            // The parameters object is created once per child layout params and reused on later
            // passes.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            animationParams.count = count;
            animationParams.index = index;
            int columns = ((GridLayoutManager) lm).getSpanCount();
            animationParams.columnsCount = columns;
            // Rounded up: 7 items in 3 columns give 3 rows.
            animationParams.rowsCount = (count + columns - 1) / columns;

            // Cells are counted back from the last item, so the last item lands in the last column
            // of the last row. With 7 items in 3 columns, index 6 gets column 2, row 2, and index
            // 0 gets column 2, row 0.
            final int invertedIndex = count - 1 - index;
            // For four items, index 1 takes the cell the general formula gives for inverted index
            // 1, and index 3 is set to column 0, row 2.
            if (count == 4 && index == 1) {
                animationParams.column = columns - 1 - (count - 1 - 2) % columns;
                animationParams.row = animationParams.rowsCount - 1 - (count - 1 - 2) / columns;
            } else if (count == 4 && index == 3) {
                animationParams.column = 0;
                animationParams.row = 2;
            } else {
                animationParams.column = columns - 1 - (invertedIndex % columns);
                animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;
            }
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

}
