/*
 * Shows users from BaseAdapter's items as rows inflated from item_play_listener, each bound by
 * ListenerViewHolder, and never shows more rows than itemLimit.
 */
package com.lormetia.soda.ui.play.adapter

import android.content.Context
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User

class ListenerAdapter(context: Context) : BaseAdapter<User>(context) {
    var itemLimit = 10

    /**
     * Example: with itemLimit 10 and 25 users this returns 10, so only the first ten show; with 4
     * users it returns 4.
     */
    override fun getItemCount(): Int {
        return Math.min(itemLimit, items.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        return ListenerViewHolder(inflate(parent, R.layout.item_play_listener))
    }
}
