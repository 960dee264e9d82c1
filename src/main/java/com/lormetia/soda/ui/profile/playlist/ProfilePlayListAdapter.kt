/*
 * Lists a user's playlists behind a header row that holds the list title and an empty-state view.
 * Position 0 always gets the header and every other position gets PlayListViewHolder. This matches
 * ProfilePlayListViewModel placing an empty DiscoverBean at index 0 of the first page.
 */
package com.lormetia.soda.ui.profile.playlist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.EmptyLayout

class ProfilePlayListAdapter(context: Context) :
    BaseAdapter<DiscoverBean>(context) {

    /**
     * Setting userId redraws every row, so the header title is chosen again for the new user.
     */
    var userId = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DiscoverBean> {
        return if (viewType == 0) {
            ThinkViewHeader(inflateView(parent, 2131624129))
        } else {
            PlayListViewHolder(inflateView(parent, 2131624138), getDatas())
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    inner class ThinkViewHeader(itemView: View) : BaseViewHolder<DiscoverBean>(itemView) {
        override fun bind(position: Int, bean: DiscoverBean?) {
            // Uses the same own-list check as the activity title: comparison against AppContext
            // sourceName.
            itemView.findViewById<TextView>(R.id.item_title_layout).text =
                if (userId == AppContext.getInstance().sourceName) "我的播单" else "TA的播单"
            val layoutParams = itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams
            // The empty view fills the window minus 240 dp. For example, if dp2px turns 240 dp
            // into 720 px, a 2000 px window leaves 1280 px.
            layoutParams.height =
                ScreenUtils.getWindowHeight(itemView.context) - DensityUtils.dp2px(
                    itemView.context,
                    240F
                )
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).layoutParams = layoutParams
            // Only the header row means there are no playlists
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).setShown(itemCount == 1)
        }

    }
}
