/*
 * Fills one contribution-reward notice row. It sets the relative date, binds the rewarding user
 * from the reward order, and shows the rewarded contribution's cover and title. The user and
 * episode are bound only when present, and the row tap routes to the notice's jump scheme. Here
 * the avatar gets no click handler; only the cover and the row respond to taps.
 */
package com.lormetia.soda.ui.notice.adapter

import android.view.View
import android.widget.TextView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.UserHeaderView
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class NoticeEpisodeRewardViewHolder(itemView: View) : BaseViewHolder<Notice>(itemView) {
    override fun bind(position: Int, item: Notice?) {
        if (item != null) {
            itemView.findViewById<TextView>(R.id.notice_date).text =
                DateUtils.formatRelativeTimeSeconds(item.createdAt)

            item.bizNotificationContributionRewardedExtra?.apply {
                // The rewarding user sits inside the order, so a null order leaves the user views
                // as they were.
                this.order?.apply {
                    bindUser(this.rewardUser)
                }
                // The rewarded contribution is handled as an Episode, and its title fills the
                // context line.
                bindEpisode(this.rewardedContribution)

                itemView.setOnClickListener {
                    if (item.jumpScheme.isNullOrEmpty()) return@setOnClickListener
                    UriRouter.route(itemView.context, item.jumpScheme)
                }
            }
        }
    }

    fun bindEpisode(episode: Episode?) {
        if (episode != null) {
            // The mini cover is loaded with the default cover as placeholder. The podcast
            // summary's mini cover is passed as the backup URL.
            ImageLoader.load(itemView.context, itemView.findViewById(R.id.notice_image), episode.cover_image?.mini_size_url,
                placeholder = R.drawable.default_episode_cover,
                backupUrl = episode.podcast_summary?.cover_image?.mini_size_url)

            itemView.findViewById<TextView>(R.id.notice_context).text = episode.title

            itemView.findViewById<RoundedImageView>(R.id.notice_image).setOnClickListener {
                EpisodeDetailActivity.start(itemView.context, episode)
            }
        }
    }

    fun bindUser(user: User?) {
        if (user != null) {
            itemView.findViewById<UserHeaderView>(R.id.ic_notice).setUser(user)
            itemView.findViewById<UserHeaderView>(R.id.ic_notice).setAvatarSize(56F, 16.800001F)
            itemView.findViewById<TextView>(R.id.notice_title).text = user.nickname
        }
    }
}
