/*
 * Insets each item by half of space on the left and right only, with top and bottom left alone:
 * space 16 puts 16 px between neighbours.
 */
package com.lormetia.soda.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表的间距：每项左右各留 [space] 像素的一半。
 */
class SpacesItemDecorationH(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = space / 2
        outRect.right = space / 2
    }
}
