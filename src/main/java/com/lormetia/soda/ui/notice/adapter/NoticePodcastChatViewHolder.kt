/*
 * Binds a notice that listeners commented on the user's episode: the episode cover, the latest
 * commenters' nicknames joined into one line, a count line, and a horizontal strip of their
 * avatars sized to the screen width. The holder creates its avatar adapter and reversed horizontal
 * layout manager once, then reattaches them on every bind, changing only the adapter's cap and
 * data. Tapping the cover opens episode detail. Tapping the row opens the notice's jump scheme, or
 * the episode's comment page when the scheme is empty.
 */
package com.lormetia.soda.ui.notice.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.ui.comment.CommentRecommendActivity
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.notice.bean.BizNotificationPodcasterPodcastCommentedExtra
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.UriRouter
import kotlinx.android.synthetic.main.item_notice_podcast_chat.view.*

class NoticePodcastChatViewHolder(itemView: View) : BaseViewHolder<Notice>(itemView) {
    private val layoutManager: LinearLayoutManager
    val adapter: NoticeListenerAdapter

    init {
        adapter = NoticeListenerAdapter(itemView.context)
        // The true argument reverses the layout, so in a left-to-right layout the adapter's first
        // item sits at the right end.
        layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, true)
    }

    override fun bind(position: Int, item: Notice?) {
        layoutManager.stackFromEnd = true
        itemView.notice_recycler_view.layoutManager = layoutManager
        itemView.notice_recycler_view.adapter = adapter
        val ItemWidth = 28
        // 28 * 4 + 24 = 136 dp is kept for the rest of the row.
        val firstTwoIconWidth = 28 * 4 + 24

        // number of avatars that fit beside the fixed-width part of the row, at most 10
        var width = ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dpToPx(
            itemView.context,
            firstTwoIconWidth.toFloat()
        )
        // For example, a 1080 px window at density 3 leaves 1080 - 408 = 672 px, and 672 / 84
        // gives a cap of 8 avatars.
        var max = width / DensityUtils.dpToPx(itemView.context, ItemWidth.toFloat())
        adapter.maxCount = if (max > 10) 10 else max
        item?.let {
            item.bizNotificationPodcasterPodcastCommentedExtra?.let { info ->
                bindCover(info.episode)
                info.lastCommentedUsers?.let {
                    // The list is reversed once and used for both the names and the avatar
                    // adapter, so [A, B, C] reads "C、B、A".
                    val users = it.reversed()
                    val str = StringBuilder()
                    users.forEachIndexed { index, user ->
                        str.append(user?.nickname)
                        if (index < users.size - 1) {
                            str.append("、")
                        }
                    }
                    itemView.notice_podcast_names.text = str.toString()
                    itemView.notice_podcast_desc.text =
                        if (info.commentCount <= 1) "在你的单集里占领了沙发" else "等人在你的单集里参与了${info.commentCount}条插嘴"
                    adapter.setData(users)
                }
                itemView.setOnClickListener { openComment(it, this, item, info) }
            }
        }
    }

    fun bindCover(episode: Episode?) {
        episode?.let {
            ImageLoader.load(
                itemView.context,
                itemView.notice_image,
                episode.cover_image?.mini_size_url,
                placeholder = R.drawable.cover_default,
                backupUrl = episode.podcast_summary?.cover_image?.mini_size_url
            )
            itemView.notice_image.setOnClickListener {
                openEpisode(it, this, episode)
            }
        }
    }
    private fun openEpisode(view: View, holder: NoticePodcastChatViewHolder, it: Episode) {
        EpisodeDetailActivity.start(holder.itemView.context,it)
    }
    private fun openComment(view: View, holder: NoticePodcastChatViewHolder, item: Notice, info: BizNotificationPodcasterPodcastCommentedExtra) {
        if (item.jumpScheme.isNullOrEmpty()) {
            CommentRecommendActivity.startWithEpisode(holder.itemView.context, info.episode)
        } else {
            UriRouter.route(holder.itemView.context, item.jumpScheme)

        }
    }

}
