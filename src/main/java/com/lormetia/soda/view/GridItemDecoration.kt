/*
 * Splits each gap between neighbouring cells, so every column gets the same width and nothing is
 * added at the outer edges.
 */
package com.lormetia.soda.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距：[spanCount] 列之间与行之间都是 [spacing] 像素，外沿不留。
 */
class GridItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0 || spanCount <= 0) return
        val column = position % spanCount
        // The offsets assume each item takes one column. With spacing 30 and 3 columns: column 0
        // gets 0/20, column 1 gets 10/10 and column 2 gets 20/0, so each gap adds up to 30.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) outRect.top = spacing
    }
}
