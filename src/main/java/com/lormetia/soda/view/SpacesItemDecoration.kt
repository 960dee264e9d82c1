/*
 * Insets every item by half of space on all four sides, using integer division: space 10 gives 5
 * px on each side and 10 px between neighbours.
 */
package com.lormetia.soda.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项间距：每项四周各留 [space] 像素的一半，相邻两项之间正好是 [space]。
 */
class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = space / 2
        outRect.set(half, half, half, half)
    }
}
