/*
 * Picks a row layout and holder for each search suggestion from its search type value.
 * getItemViewType returns searchType.value, or 0 when the item, container or type is null.
 * onCreateViewHolder maps 1 and the contribution type to the episode holder and 2 to the podcast
 * holder, all three with the same layout; 4 gets the user holder, and any other value, 0 included,
 * gets the plain SearchThinkViewHolder.
 */
package com.lormetia.soda.ui.search.adapter

import android.content.Context
import android.view.ViewGroup
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.search.bean.SearchThinkBean
import com.lormetia.soda.ui.search.bean.SearchType

class SearchThinkAdapter(context: Context) :
    BaseAdapter<SearchThinkBean>(context) {

    override fun getItemViewType(position: Int): Int {
        return getDataList()?.get(position)?.searchContainer?.searchType?.value
            ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SearchThinkBean> {
        return when (viewType) {
            1 -> SearchThinkEpisodeViewHolder(
                inflateView(parent, 2131624458)
            )
            // Contributions share the episode holder, which reads the contribution field when the
            // type says so.
            SearchType.SEARCH_TYPE_CONTRIBUTION.value -> SearchThinkEpisodeViewHolder(
                inflateView(parent, 2131624458)
            )
            2 -> SearchThinkPodcatViewHolder(
                inflateView(parent, 2131624458)
            )
            4 -> SearchThinkUserViewHolder(inflateView(parent, 2131624460))
            else -> SearchThinkViewHolder(inflateView(parent, 2131624459))
        }
    }
}
