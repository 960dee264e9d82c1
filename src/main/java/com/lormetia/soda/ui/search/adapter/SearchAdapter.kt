/*
 * Picks a row layout for each search result from the numeric value of its searchType. Episodes and
 * contributions share the episode holder, and any unmatched type gets an empty holder that draws
 * nothing.
 */
package com.lormetia.soda.ui.search.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.search.SearchBean
import com.lormetia.soda.ui.search.bean.SearchType

class SearchAdapter constructor(context: Context) : BaseAdapter<SearchBean>(context) {
    override fun getItemViewType(position: Int): Int {
        return getDataList()[position]?.searchType?.value ?: 0
    }

    /**
     * RecyclerView passes the value returned by getItemViewType, so position here holds a view
     * type. 1 and the contribution type use episode rows, 2 uses podcast rows, 4 user rows and 8
     * playlist rows; 0 and any other value get the blank container row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BaseViewHolder<SearchBean> {
        Log.d("TAG", "onCreateViewHolder: $position")
        return when (position) {
            1 -> SearchEpisodeViewHolder(inflateView(parent, R.layout.item_search_episode), this)
            SearchType.SEARCH_TYPE_CONTRIBUTION.value -> SearchEpisodeViewHolder(inflateView(parent, R.layout.item_search_episode), this)
            2 -> PodcastViewHolder(inflateView(parent, R.layout.item_search_podcast), this)
            8 -> SearchPlayListViewHolder(inflateView(parent, R.layout.item_search_playlist), this)
            4 -> SearchUserViewHolder(inflateView(parent, R.layout.item_search_user))
            else -> {
                EmptyViewHolder(inflateView(parent, R.layout.container))
            }
        }
    }

    inner class EmptyViewHolder(itemView: View) : BaseViewHolder<SearchBean>(itemView) {
        override fun bind(position: Int, item: SearchBean?) {

        }
    }
}
