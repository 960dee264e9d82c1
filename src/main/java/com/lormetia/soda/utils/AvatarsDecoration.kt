/*
 * Makes avatars in a RecyclerView overlap by giving every item after the first a left offset of
 * -15 pixels, while the first item keeps zero offsets on all sides.
 */
package com.lormetia.soda.utils

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * 头像列表间距
 */
open class AvatarsDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        when (position) {
            0 -> outRect.set(0, 0, 0, 0)
            else -> outRect.set(-15, 0, 0, 0)
        }
    }
}
