/*
 * Drives the liked-episodes list, where row 0 is a header with the page title and an empty-state
 * view, and every later row is a PlayListViewHolder episode row. The header reads userId and
 * itemCount each time it binds. The adapter therefore redraws all rows whenever userId changes or
 * an episode row reports a playback change.
 */
package com.lormetia.soda.ui.profile.like

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.main.MainActivity
import com.lormetia.soda.ui.profile.play.PlayListViewHolder
import com.lormetia.soda.utils.AppContext
import com.lormetia.soda.view.EmptyLayout
import com.lormetia.soda.view.PlayProgressView

class PlayLikeAdapter(context: Context) : BaseAdapter<Episode>(context) {
    /**
     * Compared in the header with AppContext's sourceName; the setter redraws every row so a
     * header that is already bound picks up the new title.
     */
    var userId: String? = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Episode> {
        return if (viewType == 0) {
            ThinkViewHeader(inflateView(parent, R.layout.item_list_header_layoout))
        } else {
            // Each episode holder gets its own listener; a progress of -1 or a start() call
            // redraws the whole list, so other rows refresh their playback state too.
            PlayListViewHolder(object : PlayProgressView.PlayProgressListener {
                override fun onProgressChanged(progress: Int) {
                    if (progress == -1) {
                        notifyDataSetChanged()
                    }
                }

                override fun start() {
                    notifyDataSetChanged()
                }

            }, inflateView(parent, R.layout.item_episode_layout))
        }
    }

    // The first row is always the header.
    override fun getItemViewType(viewType: Int): Int {
        return if (viewType == 0) 0 else 1
    }

    inner class ThinkViewHeader(itemView: View)
        : BaseViewHolder<Episode>(itemView) {
        private val viewModel: ProfileLikeViewModel = ViewModelProvider(itemView.context as FragmentActivity).get(ProfileLikeViewModel::class.java)
        /**
         * The first title literal is used when userId equals the current sourceName and the second
         * otherwise, the same rule ProfileLikeActivity uses for pageTitle.
         */
        override fun bind(position: Int, item: Episode?) {
            itemView.findViewById<TextView>(R.id.item_title_layout).text =
                if (userId == AppContext.getInstance().sourceName) "我的喜欢" else "TA的喜欢"
            itemView.findViewById<EmptyLayout>(R.id.empty_layout).run {
                // An itemCount of 1 means only the header placeholder is present, so the empty
                // state, whose button returns to MainActivity, appears only when there are no
                // liked episodes.
                setShown(itemCount == 1)
                showState(
                    desc = itemView.context.getString(R.string.err_no_data),
                    listener = { onHeaderClick(this@ThinkViewHeader, it) },
                    btnText = "去逛逛"
                )
            }
        }

        private fun onHeaderClick(holder: BaseViewHolder<Episode>, view: View) {
            MainActivity.Launcher.startClearTop(holder.itemView.context)
        }
    }
}
