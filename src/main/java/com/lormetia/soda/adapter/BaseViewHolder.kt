/*
 * Gives every row holder one bind hook under two names. A per-holder flag keeps a call to either
 * name from bouncing between the two defaults without end.
 */
package com.lormetia.soda.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of the app's adapters: BaseAdapter hands it the row's position and item through
 * bindData. The item may be null, for example for a header row or a position past the end of
 * the list.
 *
 * The bind hook goes by two names, bindData and bind. A subclass overrides one of them, and a
 * call to either reaches that override once.
 *
 * T is consumed only, so a holder of T? also serves as a holder of T.
 */
abstract class BaseViewHolder<in T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * True only while route runs for this holder, so the default hooks return at once instead of
     * routing again.
     */
    private var routing = false

    open fun bindData(position: Int, data: T?) {
        route(position, data)
    }

    open fun bind(position: Int, data: T?) {
        route(position, data)
    }

    /**
     * Reached from a name that is not overridden: calls both, and the default one returns
     * at once while routing is set, so only the overridden one does work.
     */
    private fun route(position: Int, data: T?) {
        if (routing) return
        routing = true
        // Trace with only bind overridden: bindData routes, calls itself (which returns, since
        // routing is set), then calls the overriding bind once. With neither one overridden, both
        // calls return and nothing is bound.
        try {
            bindData(position, data)
            bind(position, data)
        } finally {
            routing = false
        }
    }
}
