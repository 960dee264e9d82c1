/*
 * Binds one episode row for MyEpisodeListAdapter: the player, title, cover, remaining time with
 * relative publish time, state view, and click targets for the episode and its podcast. Playback
 * progress comes from QSAudioManager by episode id. The adapter's listener is attached to the
 * player so that playback events reach the adapter. Rows are reused, so each visibility and
 * listener is set again on every bind.
 */
package com.lormetia.soda.ui.profile.episode

import android.view.View
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.ContributionStatus
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.podcast.PodcastDetailActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.view.CoverImageView
import com.lormetia.soda.view.EpisodeStateView
import com.lormetia.soda.view.PlayProgressView
import kotlin.math.max

class MyEpisodeListViewHolder(val playListChange: PlayProgressView.PlayProgressListener, itemView: View) : BaseViewHolder<Episode>(itemView) {
        override fun bind(position: Int, data: Episode?) {
            // A null item binds nothing and leaves the previous row's content in place.
            val item = data ?: return
            item.let { item ->
                val progressView = itemView.findViewById<PlayProgressView>(R.id.item_episode_player)
                progressView.bindEpisode(item)
                itemView.findViewById<TextView>(R.id.item_episode_title).text = item.title
                itemView.findViewById<CoverImageView>(R.id.item_episode_header).bindEpisode(item)
                val audio = QSAudioManager.findAudioByEpisodeId(item.episode_id)
                // 更新单集时间逻辑
                val presentLength = max(0L, item.total_seconds)
                val curProgress = audio?.curProgress ?: 0L
                // curProgress is divided by 1000 so it counts whole seconds against total_seconds,
                // and under one second of progress the full length is shown. For example, a total
                // of 300 s with a progress of 65000 gives 65 s played, so 235 s is shown.
                if (curProgress/1000 > 0) {
                    // publish_time_timestamp is multiplied by 1000, so it is treated as seconds
                    // and converted to milliseconds for the formatter.
                    itemView.findViewById<TextView>(R.id.item_episode_time).text =  itemView.context.getString(R.string.episode_time_with_time, DateUtils.formatMinutesOrSeconds(presentLength - curProgress/1000), DateUtils.formatRelativeTime(item.publish_time_timestamp * 1000))
                } else {
                    itemView.findViewById<TextView>(R.id.item_episode_time).text = itemView.context.getString(R.string.episode_time, DateUtils.formatMinutesOrSeconds(presentLength), DateUtils.formatRelativeTime(item.publish_time_timestamp * 1000))
                }
                itemView.findViewById<EpisodeStateView>(R.id.episode_state).episode = item
                // Tapping the row opens the episode detail, while tapping the cover opens the
                // podcast instead.
                itemView.setOnClickListener { v: View? ->
                    EpisodeDetailActivity.start(
                        itemView.context,
                        item
                    )
                }
                itemView.findViewById<CoverImageView>(R.id.item_episode_header).setOnClickListener { v: View? -> PodcastDetailActivity.openFromEpisode(itemView.context,item) }
                // Attaching the adapter's listener here is what lets this row's playback trigger a
                // rebind of the list.
                itemView.findViewById<PlayProgressView>(R.id.item_episode_player).playListChange = playListChange
                // Rows awaiting audit show the review label instead of the player. Both branches
                // set both views because a reused row may still hold the other state.
                if (item.contributionStatus == ContributionStatus.CONTRIBUTION_STATUS_WAIT_TO_AUDIT) {
                    itemView.findViewById<TextView>(R.id.draft_review)?.visibility = View.VISIBLE
                    itemView.findViewById<PlayProgressView>(R.id.item_episode_player)?.visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.draft_review)?.visibility = View.GONE
                    itemView.findViewById<PlayProgressView>(R.id.item_episode_player)?.visibility = View.VISIBLE
                }
                // With no podcast_summary, the name text is left as it was.
                item.podcast_summary?.let {
                    itemView.findViewById<TextView>(R.id.item_episode_name).text = it.title
                }
            }
        }

    }
