/*
 * Narrows the generic recycler adapter to rows held by BaseViewHolder, so that binding goes
 * through one place and a subclass only creates holders. onCreateViewHolder stays abstract, and a
 * subclass can inflate its row with the ViewGroup extensions on the parent it is handed.
 */
package com.lormetia.soda.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * List adapter whose rows are BaseViewHolders of the item type: each bound row gets its position
 * and the item at that position. The context may be left out; rows are inflated with the
 * parent's context either way.
 */
abstract class BaseAdapter<T>(context: Context? = null) :
    BaseRecyclerAdapter<BaseViewHolder<T>, T>(context) {

    /**
     * The row layout inflated for this parent, as inflateView(parent, layoutId).
     */
    @JvmName("inflateViewInto")
    protected fun ViewGroup.inflateView(@LayoutRes layoutId: Int): View = inflateView(this, layoutId)

    /**
     * Same result as the inflateView extension, under another name.
     */
    protected fun ViewGroup.inflateLayout(@LayoutRes layoutId: Int): View = inflateView(this, layoutId)

    /**
     * Positions past the end of the list, as with extra header or footer rows counted by a
     * subclass, are bound with a null item.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        // bindData reaches whichever of bindData or bind the holder overrides, so either override
        // gets the row.
        holder.bindData(position, getItem(position))
    }
}
