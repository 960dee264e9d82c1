/*
 * Draws episode rows for a shareable image, where the whole list may be shown shrunk by a scale
 * factor. On its first bind with a scale below 1, each holder divides text sizes, margins and some
 * view sizes by the scale, once only. That way the content keeps its look after the image is
 * scaled down. Every bind then loads the cover and fills in the title, comment count, play count,
 * duration and relative publish time. It also sets a rounded background whose corner radius is
 * divided by the same scale.
 */
package com.lormetia.soda.ui.share.adapter.playlist

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.share.adapter.ShareViewHolder
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.view.CommentCountView
import com.lormetia.soda.view.roundedimageview.RoundedImageView

/**
 * The base adapter gets a null context; the holders read resources and context from itemView
 * instead.
 */
class ShareEpisodeListAdapter protected constructor() : BaseAdapter<Episode>(
    null
) {
    /**
     * Scale starts at 1 (no scaling) and can only be set inside this class.
     */
    var scale = 1f
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        return EpisodeViewHolder(inflateView(parent, 2131624490))
    }

    inner class EpisodeViewHolder(itemView: View) : ShareViewHolder<Episode>(itemView) {
        override fun bind(position: Int, episode: Episode?) {
            episode?.run {
                // Shrunk previews enlarge text and spacing so they stay readable once scaled down
                if (scale < 1 && !marginsScaled) {
                    // Text sizes are in sp and divided by the scale; at scale 0.5 the title
                    // becomes 26sp and the other texts 24sp.
                    itemView.findViewById<TextView>(R.id.item_episode_title).textSize = 13f / scale
                    itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count).textSize = 12f / scale
                    itemView.findViewById<TextView>(R.id.item_episode_play_count).textSize = 12f / scale
                    itemView.findViewById<TextView>(R.id.item_episode_time).textSize = 12f / scale
                    scaleMargin(itemView.findViewById<RoundedImageView>(R.id.item_episode_header), scale)
                    // The background keeps its width, and the title and the text views below keep
                    // their sizes; only their margins change.
                    scaleMargin(itemView.findViewById<ImageView>(R.id.item_episode_item_bg), scale, false)
                    scaleMargin(itemView.findViewById<TextView>(R.id.item_episode_title), scale, false, false)
                    // The row's own margins are scaled too, so the spacing between rows grows with
                    // the rest.
                    scaleMargin(itemView, scale, false, false)
                    scaleMargin(itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count), scale, false, false)
                    scaleMargin(itemView.findViewById<TextView>(R.id.item_episode_play_count), scale, false, false)
                    scaleMargin(itemView.findViewById<TextView>(R.id.item_episode_time), scale, false, false)
                    scaleMargin(itemView.findViewById<ImageView>(R.id.item_episode_play_count_image), scale)
                    scaleMargin(itemView.findViewById<ImageView>(R.id.item_episode_comment_count_image), scale)
                    // Holders are reused across positions, so without this flag every rebind would
                    // divide the values again and the growth would stack.
                    marginsScaled = true
                }
                // The episode's mini cover goes into the header, with the podcast summary's mini
                // cover passed as listenerUrl; either may be null.
                ImageLoader.loadWithOptions(
                    itemView.context,
                    itemView.findViewById<RoundedImageView>(R.id.item_episode_header),
                    cover_image?.mini_size_url,
                    radius = 8,
                    placeholderId = 2131230822,
                    listenerUrl = podcast_summary?.cover_image?.mini_size_url,
                    centerCrop = true
                )
                itemView.findViewById<TextView>(R.id.item_episode_title).text = title
                itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count).episode = episode
                // A missing stat or play count shows "0".
                itemView.findViewById<TextView>(R.id.item_episode_play_count).text = stat?.play_count?.toString()?: "0"

                // Negative durations are clamped to 0 before formatting.
                val totalSeconds = Math.max(total_seconds, 0)
                itemView.findViewById<TextView>(R.id.item_episode_time).text = 
                    itemView.context.getString(2132017660, DateUtils.formatMinutesOrSeconds(totalSeconds), DateUtils.formatRelativeTime(publish_time_timestamp * 1000))
                backgroundDrawable.setColor(itemView.resources.getColor(2131099839))
                // The 8dp radius is divided by the scale so it keeps its look after shrinking; at
                // scale 0.5 the drawable uses the pixel value of 16dp.
                backgroundDrawable.setCornerRadius(
                    DensityUtils.dpToPx(itemView.context, 8f) / scale
                )
                itemView.findViewById<ImageView>(R.id.item_episode_item_bg).background = backgroundDrawable
            }
        }

        /**
         * Each holder has one drawable that is reused on every bind, so setColor and
         * setCornerRadius change that same instance each time.
         */
        val backgroundDrawable = GradientDrawable()

        /**
         * Set true once the scaling has been applied; it is never reset, because scale cannot
         * change from outside this class.
         */
        private var marginsScaled = false
    }
}
