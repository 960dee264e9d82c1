/*
 * Backs the system notice list, giving every view type the same inflated row, which
 * NoticeSystemListViewHolder binds without any reference back to this adapter.
 */
package com.lormetia.soda.ui.notice.adapter

import android.content.Context
import android.view.ViewGroup
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.notice.Notice

class NoticeSystemListAdapter(context: Context) : BaseAdapter<Notice>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<Notice> {
        // 2131624325: system notice item layout
        return NoticeSystemListViewHolder(this.inflateView(parent, 2131624325))
    }
}
