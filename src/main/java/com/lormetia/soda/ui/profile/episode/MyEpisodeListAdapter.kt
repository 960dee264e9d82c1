/*
 * Feeds the full episode list: position 0 is always a header holding the title and an empty state,
 * and every other position is an episode row. Each episode row gets a listener that rebinds the
 * whole list when playback starts or reports progress -1, so the play states of other rows
 * refresh.
 */
package com.lormetia.soda.ui.profile.episode

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.PlayProgressView

class MyEpisodeListAdapter(context: Context) : BaseAdapter<Episode>(context) {
    var userId: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
        return if (viewType == 0)
            ThinkViewHeader(inflate(parent, R.layout.detail_head_item))
        else
            MyEpisodeListViewHolder(object : PlayProgressView.PlayProgressListener {
                override fun start() {
                    notifyDataSetChanged()
                }

                override fun onProgressChanged(progress: Int) {
                    // Other progress values cause no rebind, which limits full refreshes to this
                    // one signal.
                    if (progress == -1) {
                        notifyDataSetChanged()
                    }
                }
            }, inflate(parent, R.layout.episode_item2))
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    inner class ThinkViewHeader(itemView: View) : BaseViewHolder<Episode>(itemView) {
        override fun bind(position: Int, data: Episode?) {
            // The title depends on whether this list belongs to the user matching AppContext's
            // sourceName.
            itemView.findViewById<TextView>(R.id.item_title_layout).text =
                if (userId == AppContext.getInstance().sourceName) "我的单集"
                else "TA的单集"
            // An itemCount of 1 means only this header is present, so the empty state shows; its
            // button returns to the main screen with the back stack cleared above it.
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).setShown(itemCount == 1)
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).showState(null, itemView.context.resources.getString(R.string.ta_episode_not_yet_text), 0
            , { MainActivity.startClearTop(itemView.context) }, "去逛逛"
            )
        }

    }

}
