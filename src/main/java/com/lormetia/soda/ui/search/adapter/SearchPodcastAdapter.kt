/*
 * Adapter for podcast search results: every row uses one layout, and each new PodcastViewHolder
 * receives the two click listeners stored at the moment it is created. The setters only replace
 * the stored references, so a listener set later does not reach holders that already exist.
 */
package com.lormetia.soda.ui.search.adapter

import android.content.Context
import android.view.ViewGroup

import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.search.SearchBean

class SearchPodcastAdapter(mContext: Context) : BaseAdapter<SearchBean>(mContext) {
    private var primaryListener: OnPodcastItemClickListener? = null
    private var secondaryListener: OnPodcastItemClickListener? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<SearchBean> {
        return PodcastViewHolder(inflateView(parent, 2131558528), primaryListener, secondaryListener)
    }

    fun setSecondaryListener(secondaryListener: OnPodcastItemClickListener?) {
        this.secondaryListener = secondaryListener
    }

    fun setPrimaryListener(primaryListener: OnPodcastItemClickListener?) {
        this.primaryListener = primaryListener
    }

    /**
     * Callers get only the row position, not the bound SearchBean.
     */
    interface OnPodcastItemClickListener {
        fun onItemClick(position: Int)
    }
}
