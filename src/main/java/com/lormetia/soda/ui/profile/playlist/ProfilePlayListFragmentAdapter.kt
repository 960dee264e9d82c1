/*
 * Shows a short preview of a user's playlists, filled by
 * ProfilePlayListViewModel.loadPreviewPlayLists. That call may append one item without an id. Each
 * item becomes a playlist row, a footer that opens ProfilePlayListActivity for userId, or an entry
 * that opens CreatePlayListActivity.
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
import com.lormetia.soda.ui.playlist.CreatePlayListActivity

class ProfilePlayListFragmentAdapter(context: Context) :
    BaseAdapter<DiscoverBean>(context) {

    /**
     * Passed unchanged to ProfilePlayListActivity.start by the footer.
     */
    var userId: String? = null

    // 1: playlist, 0: "more" footer, 2: create-playlist entry
    override fun getItemViewType(position: Int): Int {
        // The checks run in order. An item with an id is always a playlist. An id-less item is the
        // footer only if is_more is set and itemCount is at least 3; otherwise it is the create
        // entry. Example: 3 playlists plus a trailing is_more item give 4 items, so index 3 is the
        // footer.
        return if (getDatas()[position]?.id != null) {
            1
        } else if (itemCount >= 3 && getDatas()[position]?.is_more == true) {
            0
        } else {
            2
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<DiscoverBean> {
        return when (viewType) {
            1 -> {
                PlayListViewHolder(inflateView(parent, 2131624138), getDatas())
            }
            2 -> {
                CreatePlayListViewHolder(
                    inflateView(
                        parent,
                        2131624135
                    )
                )
            }
            else -> {
                LikeViewFooter(
                    inflateView(
                        parent,
                        2131624137
                    )
                )
            }
        }
    }

    inner class LikeViewFooter(itemView: View) : BaseViewHolder<DiscoverBean>(
        itemView
    ) {
        override fun bind(position: Int, bean: DiscoverBean?) {
            itemView.findViewById<TextView>(R.id.profile_like_more).setOnClickListener {
                ProfilePlayListActivity.start(itemView.context, userId)

            }
        }
    }

    inner class CreatePlayListViewHolder(itemView: View) : BaseViewHolder<DiscoverBean>(
        itemView
    ) {
        override fun bind(position: Int, bean: DiscoverBean?) {
            itemView.findViewById<TextView>(R.id.profile_create).setOnClickListener {
                CreatePlayListActivity.start(itemView.context)
            }
        }
    }
}
