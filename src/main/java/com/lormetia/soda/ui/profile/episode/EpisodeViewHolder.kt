/*
 * Fills one episode row from an Episode, with its cover image, title, duration, relative publish
 * time and an audit badge, and makes the whole row open the episode's detail screen. All view
 * access goes through the binding() accessor of the base holder.
 */
package com.lormetia.soda.ui.profile.episode

import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BindViewHolder
import com.lormetia.soda.databinding.EpisodeViewItemBinding
import com.lormetia.soda.entity.ContributionStatus
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.DateUtils

class EpisodeViewHolder(itemView: View) : BindViewHolder<Episode, EpisodeViewItemBinding>(itemView) {
    /**
     * Nothing is bound when binding() returns null. A null episode leaves the row's views as they
     * were from their previous bind, but the click listener is still set and passes that null to
     * EpisodeDetailActivity.start.
     */
    override fun bind(position: Int, episode: Episode?) {
        binding()?.run {
            if (episode != null) {
                ImageLoader.load(
                    itemView.context, episodeCover,
                    episode.cover_image?.middle_size_url, radius = 4,
                    placeholder = R.drawable.bg_no_image_transparent
                )
                draftName.text = episode.title
                // The duration and publish-time views are nullable in the binding, so a layout
                // without them skips these assignments.
                episodeDuration?.text = DateUtils.formatMinutesOrSeconds(episode.total_seconds)
                episodePublishTime?.text = DateUtils.formatRelativeTimeSeconds(episode.publish_time_timestamp)
                // The badge is visible only while the status is CONTRIBUTION_STATUS_WAIT_TO_AUDIT.
                // Every other status uses GONE, so the badge takes no layout space.
                episodeAuditStatus?.visibility =
                    if (episode.contributionStatus == ContributionStatus.CONTRIBUTION_STATUS_WAIT_TO_AUDIT) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
            itemView.setOnClickListener {
                com.bytedance.applog.tracker.Tracker.onClick(it)
                EpisodeDetailActivity.start(itemView.context, episode)
            }
        }
    }
}
