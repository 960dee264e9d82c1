/*
 * Fills one list row from an Episode: cover image, a two-line expandable title, an optional
 * recommendation line, comment and play counts, the play-progress and state views, and a line with
 * duration and publish time. For that time line it looks up stored playback progress for the same
 * episode in QSAudioManager and shows remaining time when any exists. Tapping the row logs the
 * click and opens the episode detail screen.
 */
package com.lormetia.soda.ui.podcast.adapter

import android.view.View
import android.widget.TextView

import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.NumberFormatter
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.view.CommentCountView
import com.lormetia.soda.view.ContentPayExpandableTextView
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.PlayProgressView

class EpisodeViewHolder(itemView: View)  : BaseViewHolder<Episode>(itemView) {
    // Screen width minus the 164dp taken by the cover and margins
    val availableWidth: Int by lazy {
        ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dpToPx(itemView.context, 164f)
    }

    override fun bind(position: Int, item: Episode?) {
        // A null item returns at once and leaves the row showing whatever it was last bound to,
        // since nothing is reset.
        item?.run {
            ImageLoader.loadWithOptions(
                itemView.context,
                itemView.findViewById(R.id.item_episode_header),
                cover_image?.mini_size_url,
                radius = 8,
                placeholderId = R.drawable.ic_load_failed,
                centerCrop = true,
                listenerUrl = podcast_summary?.cover_image?.mini_size_url
            )
            // The title view gets its width and a two-line limit before it receives the text and
            // the whole episode.
            itemView.findViewById<ContentPayExpandableTextView>(R.id.item_episode_title).initWidth(availableWidth)
            itemView.findViewById<ContentPayExpandableTextView>(R.id.item_episode_title).setMaxLines(2)
            itemView.findViewById<ContentPayExpandableTextView>(R.id.item_episode_title).setContentText(title, item)


            val listDesc = getListDesc()
            // Null or empty text hides the line with GONE, so it takes no space in the row.
            if (listDesc.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.item_episode_recommend_content).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.item_episode_recommend_content).visibility = View.VISIBLE
                if (listDesc != null) {
                    itemView.findViewById<TextView>(R.id.item_episode_recommend_content).setText(list_desc)
                }
            }

            itemView.findViewById<CommentCountView>(R.id.item_episode_comment_count).episode = item
            // An episode with no stat object shows a play count of 0.
            itemView.findViewById<TextView>(R.id.item_episode_play_count).text = NumberFormatter.formatCount(stat?.play_count ?: 0)

            val playerView = itemView.findViewById<PlayProgressView>(R.id.item_episode_player)
            playerView.bindEpisode(this)
            itemView.findViewById<EpisodeStateView>(R.id.episode_state).episode = this
            // Replaces any earlier listener on the player view with one whose callbacks do
            // nothing.
            itemView.findViewById<PlayProgressView>(R.id.item_episode_player).playListChange =
                EmptyPlayListener()
            
            val audio = QSAudioManager.findAudioByEpisodeId(episode_id)
            // A negative duration is clamped to 0 before any time is formatted.
            val totalSeconds = total_seconds.coerceAtLeast(0)
            // Integer division to whole seconds truncates, so 95500 becomes 95, and a missing
            // audio entry counts as 0.
            val curPos = (audio?.curProgress ?: 0L) / 1000
            // With progress of one second or more the row shows remaining time instead: a
            // 600-second episode at 95 seconds shows 505.
            if (curPos > 0) {
                itemView.findViewById<TextView>(R.id.item_episode_time).text = itemView.context
                    .getString(
                        R.string.episode_time_remain_1,
                        DateUtils.formatMinutesOrSeconds(totalSeconds - curPos),
                        DateUtils.formatRelativeTime(publish_time_timestamp * 1000)
                    )
            } else {
                itemView.findViewById<TextView>(R.id.item_episode_time).text = itemView.context
                    .getString(
                        R.string.episode_time_remain,
                        DateUtils.formatMinutesOrSeconds(totalSeconds),
                        DateUtils.formatRelativeTime(publish_time_timestamp * 1000)
                    )
            }
            // Each bind sets a new listener that captures the current episode.
            itemView.setOnClickListener {
                // reports the click to the app log SDK
                Tracker.onClick(it)
                EpisodeDetailActivity.start(itemView.context, this)
            }
        }
    }

    /**
     * A no-op listener, so progress and start events from the player view trigger nothing for this
     * row.
     */
    class EmptyPlayListener : PlayProgressView.PlayProgressListener {
        override fun onProgressChanged(progress: Int) {}

        override fun start() {}
    }
}
