/*
 * Lists collected items, with position 0 always a header and every later position a playlist row
 * built by PlayListViewHolder from the adapter's data list. The header shows the title and, when
 * the data holds only the header bean, an empty-state message.
 */
package com.lormetia.soda.ui.profile.collect

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.profile.playlist.PlayListViewHolder
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.EmptyLayout

class ProfileCollectAdapter(context: Context) : BaseAdapter<DiscoverBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DiscoverBean> {
        return if (viewType == 0) {
            ThinkViewHeader(inflate(parent, R.layout.item_podcast_list_title))
        } else {
            PlayListViewHolder(inflate(parent, R.layout.item_discover_playlist), getDatas())
        }
    }

    /**
     * The view type depends only on position, so position 0 is treated as the header whatever item
     * it holds.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
            0
        else
            1
    }

    inner class ThinkViewHeader(itemView: View) : BaseViewHolder<DiscoverBean>(itemView) {
        override fun bind(position: Int, t: DiscoverBean?) {
            itemView.findViewById<TextView>(R.id.item_title_layout).text = "我的收藏"

            itemView.findViewById<EmptyLayout>(R.id.empty_layout).apply {
                val lp = layoutParams
                // The empty state's height is the window height minus 240dp.
                lp.height = ScreenUtils.getWindowHeight(itemView.context) - DensityUtils.dp2px(itemView.context, 240f)
                layoutParams = lp
                // An itemCount of 1 means only the header bean is present, which is when the empty
                // state is shown.
                setShown(itemCount == 1)
                showState(
                    null, itemView.context.getString(R.string.none_title_collect), R.drawable.none
                )
            }

        }

    }
}
