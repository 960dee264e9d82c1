/*
 * Sets up ItemTouchHelper for a RecyclerView so items can be dragged up and down but never swiped.
 * onMove reads the positions and accepts every move without changing any data, so the backing list
 * is not reordered here. onSelectedChanged dims a dragged item to 0.9 alpha, and clearView brings
 * it back to 1 when the gesture ends.
 */
package com.lormetia.soda.view

import android.graphics.Canvas
import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemDragCallback :
    ItemTouchHelper.Callback() {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val targetPosition = target.adapterPosition
        val layoutPosition = viewHolder.layoutPosition
        // Returning true tells ItemTouchHelper the move was accepted.
        return true
    }

    /**
     * Only logs; getMovementFlags gives 0 swipe flags, so ItemTouchHelper does not start swipes
     * for these items.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        Log.d("TAG", "onSwiped: $direction")
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // 只允许上下拖动，不允许侧滑
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    /**
     * 拖动结束后恢复透明度
     */
    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) {
        // The default clearView resets the translation and elevation from the drag; alpha is
        // restored after it.
        super.clearView(recyclerView, viewHolder)
        Log.d("TAG", "clearView: ")
        viewHolder.itemView?.alpha = 1f
    }

    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Hands drawing on to the default unchanged.
        super.onChildDrawOver(
            c,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
    }

    /**
     * 拖动时改变透明度
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Only the drag state dims the item; the idle state passes a null holder, which the safe
        // call skips.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder?.itemView?.alpha = 0.9f
        }
    }
}
