/*
 * Builds a short episode preview with three row kinds: a draft summary at position 0 when drafts
 * exist, a footer at position 3 that opens the full list, and ordinary episode rows elsewhere.
 * Assigning drafts or userId triggers a full rebind, so the owner only has to set them.
 */
package com.lormetia.soda.ui.profile.episode

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.DraftViewItemBinding
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.record.RecordDraft
import com.lormetia.soda.ui.profile.adapter.ProfileEpisodeItemViewHolder
import com.lormetia.soda.ui.profile.draftbox.DraftBoxActivity
import com.lormetia.soda.utils.DateUtils

class MyEpisodeAdapter(context: Context) : BaseAdapter<Episode>(context) {
    var drafts = ArrayList<RecordDraft?>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var userId: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Type 0 requires a non-empty drafts list, which DraftViewHolder relies on when it reads
     * drafts[0]. Position 3 is always the footer: with drafts the rows are draft, episode,
     * episode, footer; without drafts they are episode, episode, episode, footer. The footer
     * ignores the data item at its position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && drafts.size > 0) 0 else if (position == 3) 2 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
        return when (viewType) {
            0 -> DraftViewHolder(inflate(parent, R.layout.draft_view_item))
            1 -> ProfileEpisodeItemViewHolder(inflate(parent, R.layout.item_profile_episode_item))
            else -> DraftViewFooter(inflate(parent, R.layout.my_episode_more_item))
        }
    }

    inner class DraftViewHolder(itemView: View) : BindViewHolder<Episode, DraftViewItemBinding>(itemView) {

        override fun bind(position: Int, data: Episode?) {
            binding?.countText?.text = "${drafts.size}个音频待发布"
            if (drafts.size > 1) {
                // Sorts the shared list in place, ascending by lastModTime, so drafts[0] below is
                // the oldest entry; a null time sorts first.
                drafts.sortBy { it?.lastModTime }
            }
            // If the first draft has a null time, the current moment is used.
            binding?.timeText?.text = DateUtils.formatRelativeTime(drafts[0]?.lastModTime?: System.currentTimeMillis())
            itemView.setOnClickListener {
                DraftBoxActivity.start(itemView.context)
            }
        }

    }

    inner class DraftViewFooter(itemView: View) : BaseViewHolder<Episode>(itemView) {

        override fun bind(position: Int, data: Episode?) {
            itemView.findViewById<TextView>(R.id.profile_like_more).setOnClickListener {
                // Opens the full list for the same userId this adapter was given.
                MyEpisodeActivity.start(itemView.context, userId)
            }
        }

    }
}
