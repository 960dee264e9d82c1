/*
 * Binds a notice that one of the user's episodes was rewarded: the relative date, the rewarding
 * user's avatar and nickname taken from the order, and the episode's cover and title. Tapping the
 * cover opens episode detail, and tapping the row follows the notice's jump scheme when it has
 * one.
 */
package com.lormetia.soda.ui.notice.adapter

import android.view.View
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.UriRouter
import kotlinx.android.synthetic.main.item_notice_podcast_reward.view.*

class NoticePodcastRewardViewHolder(itemView: View) : BaseViewHolder<Notice>(itemView) {
    override fun bind(position: Int, item: Notice?) {
        item?.let {
            itemView.notice_date.text = DateUtils.formatRelativeTimeSeconds(it.createdAt)
            var info = it.bizNotificationPodcasterEpisodeRewardedExtra
            info?.let {
                // The user part is bound only when the extra carries an order, while the episode
                // is bound either way.
                it.order?.let { order ->
                    bindUser(order.rewardUser)
                }
                bindEpisode(it.rewardedEpisode)
                itemView.setOnClickListener { onNoticeClick(it,this,item) }
            }
        }
    }

    private fun onNoticeClick(it: View?, holder: NoticePodcastRewardViewHolder, item: Notice) {
        // An empty or missing jump scheme makes the row tap do nothing.
        if (item.jumpScheme.isNullOrEmpty()) return
        UriRouter.route(holder.itemView.context, item.jumpScheme)
    }

    fun bindEpisode(episode: Episode?) {
        episode?.let {
            // The episode's own mini cover is tried first, with its podcast's mini cover as the
            // backup URL and a default cover as placeholder.
            ImageLoader.load(
                itemView.context,
                itemView.notice_image,
                episode.cover_image?.mini_size_url,
                placeholder = R.drawable.cover_default,
                backupUrl = episode.podcast_summary?.cover_image?.mini_size_url
            )
            itemView.notice_context.text = episode.title
            itemView.notice_image.setOnClickListener { openEpisode(it, this,episode) }
        }
    }

    private fun openEpisode(view: View, holder: NoticePodcastRewardViewHolder, it: Episode) {
        EpisodeDetailActivity.start(holder.itemView.context,it)
    }

    fun bindUser(user: User?) {
        user?.let {
            itemView.ic_notice.setUser(user)
            itemView.ic_notice.setAvatarSize(14 * 4f, 14 * 1.2f)
            itemView.notice_title.text = user.nickname

        }
    }
}
