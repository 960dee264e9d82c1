/*
 * Shows the episodes already picked for a new playlist as removable rows. Each row loads a small
 * cover and opens the episode detail on tap. Its delete area removes that episode from the
 * adapter's own data list, then onChangedListener runs before the list is redrawn, so the listener
 * sees the shortened list.
 */
package com.lormetia.soda.ui.playlist.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.VibrationHelper
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class PlayListAddEpisodeBottomAdapter(cotnext: Context) : BaseAdapter<Episode>(cotnext){
    /**
     * Invoked after each delete tap, once the episode is gone from getDataList().
     */
    var onChangedListener: (() -> Unit)? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Episode> {
        return AddEpisodeHolder(inflateView(parent, R.layout.item_add_play_list_bottom))
    }

    inner class AddEpisodeHolder(view: View) : BaseViewHolder<Episode>(view){
        override fun bindData(position: Int, data: Episode?) {
            data?.run {
                itemView.findViewById<TextView>(R.id.item_episode_title).text = title
                // the podcast cover is used when the episode has none
                ImageLoader.load(itemView.context, itemView.findViewById<RoundedImageView>(R.id.item_episode_header), cover_image?.mini_size_url, backupUrl = podcast_summary?.cover_image?.mini_size_url)
                itemView.setOnClickListener {
                    VibrationHelper.vibrate(VibrationHelper.clickPattern)
                    EpisodeDetailActivity.start(itemView.context, this)
                }
                itemView.findViewById<FrameLayout>(R.id.add_episode_bottom_delete).setOnClickListener {
                    // Removes the first entry equal to this episode from the list the adapter
                    // draws from.
                    getDataList().remove(this)
                    onChangedListener?.invoke()
                    notifyDataSetChanged()
                }
            }
        }
    }
}
