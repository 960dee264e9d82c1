/*
 * Binds one Episode to a view-binding row in the profile list. The row gets a cover image that
 * falls back to the podcast cover, the title, an optional list description, comment and play
 * counts, player and state views, and a time line built from the playback position saved in
 * QSAudioManager. All of it happens inside bind, which leaves the views untouched when binding is
 * null. A null item skips the content but still gets a click that opens the episode detail screen.
 */
package com.lormetia.soda.ui.profile.adapter

import android.view.View
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.ItemProfileEpisodeItemBinding
import com.lormetia.soda.entity.ContributionStatus
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.audio.QSAudioManager
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.NumberFormatter
import kotlin.math.max

class ProfileEpisodeItemViewHolder(itemView: View) :
    BindViewHolder<Episode, ItemProfileEpisodeItemBinding>(itemView) {

    override fun bind(position: Int, item: Episode?) {
        binding?.run {
            item?.let {
                ImageLoader.load(
                    itemView.context,
                    coverImage,
                    it.cover_image?.mini_size_url,
                    radius = 8,
                    placeholder = R.drawable.logo_cover_default,
                    centerCrop = true,
                    backupUrl = it.podcast_summary?.cover_image?.middle_size_url
                )

                descriptionText.text = it.title
                // The description row is hidden when getListDesc is null or empty; when it is
                // shown, its text comes from list_desc rather than from getListDesc.
                if (it.getListDesc().isNullOrEmpty()) {
                    playCountText.visibility = View.GONE
                } else {
                    playCountText.visibility = View.VISIBLE
                    if (it.getListDesc() != null) playCountText.text = it.list_desc
                }
                commentCount.episode = it
                // Despite its name, dateText shows the formatted play count, which falls back to 0
                // when stat or play_count is missing.
                dateText.text =
                    NumberFormatter.formatCount(it.stat?.play_count ?: 0)

                itemEpisodePlayer.bindEpisode(item)

                stateView.episode = it

                // curProgress is divided by 1000 into whole seconds, so 90500 becomes 90, and with
                // total_seconds 600 the left-time string formats 510. With no saved audio or less
                // than one second of progress, the full duration is shown instead, and a negative
                // total_seconds is clamped to 0.
                val playItem = QSAudioManager.findAudioByEpisodeId(it.episode_id)
                val duration = max(it.total_seconds, 0L)
                val progressSecond =
                    (playItem?.curProgress ?: 0L) / 1000
                if (progressSecond > 0) {
                    val timeString = DateUtils.formatMinutesOrSeconds(duration - progressSecond)
                    durationText.text = (itemView.context.getString(
                        R.string.episode_item_left_time,
                        timeString,
                        DateUtils.formatRelativeTime(it.publish_time_timestamp * 1000L)
                    ))
                } else {
                    val timeString = DateUtils.formatMinutesOrSeconds(duration)
                    durationText.text = (itemView.context.getString(
                        R.string.episode_item_all_time,
                        timeString,
                        DateUtils.formatRelativeTime(it.publish_time_timestamp * 1000L)
                    ))
                }

                // Items awaiting audit show titleText and hide the comment count and play-count
                // views. Every other status reverses all three, so a reused row never keeps the
                // state of an earlier item.
                if (it.contributionStatus == ContributionStatus.CONTRIBUTION_STATUS_WAIT_TO_AUDIT) {
                    titleText?.visibility = View.VISIBLE
                    commentCount?.visibility = View.GONE
                    dateText?.visibility = View.GONE
                } else {
                    titleText?.visibility = View.GONE
                    commentCount?.visibility = View.VISIBLE
                    dateText?.visibility = View.VISIBLE
                }
            }
            itemView.setOnClickListener { view ->
                Tracker.onClick(view)
                EpisodeDetailActivity.start(itemView.context, item)
            }
        }
    }
}
