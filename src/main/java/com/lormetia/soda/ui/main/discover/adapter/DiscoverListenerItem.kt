/*
 * Shifts every item after the first to overlap its neighbour.
 */
package com.lormetia.soda.ui.main.discover.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the listeners' avatars in a row over each other: every avatar after the first moves 6dp
 * under the one before it.
 */
class DiscoverListenerItem : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 keeps its place; at density 3 the others get a left offset of -18px.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = -(6 * view.resources.displayMetrics.density).toInt()
        }
    }
}
