/*
 * Fills one comment-reply notice row. The date is always set, and the rest comes from the replied
 * extra: the user header and nickname, the episode cover, and the reply text shown quoted and cut
 * to one line. Each bind helper returns early on null, so a missing part leaves its views
 * untouched. All click handlers, including the row's route to the notice's jump scheme, are
 * attached only when the extra is present.
 */
package com.lormetia.soda.ui.notice.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.UserHeaderView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class NoticeCommentReplyViewHolder(itemView: View) : BaseViewHolder<Notice>(itemView) {
    override fun bind(position: Int, item: Notice?) {
        if (item != null) {
            itemView.findViewById<TextView>(R.id.notice_date).text =
                DateUtils.formatRelativeTimeSeconds(item.createdAt)

            // Without this extra no content is bound and no row click handler is set.
            item.bizNotificationCommentRepliedExtra?.apply {
                bindUser(this.user)
                bindEpisode(this.comment?.episode)
                bindReply(this.createdReply)

                itemView.setOnClickListener {
                    // A null or empty scheme makes the tap a no-op instead of routing nowhere.
                    if (item.jumpScheme.isNullOrEmpty()) return@setOnClickListener
                    UriRouter.route(itemView.context, item.jumpScheme)
                }
            }
        }
    }

    fun bindReply(reply: Reply?) {
        reply?.apply {
            // The width left for text is the window width minus 196 dp. For example, a 1080 px
            // window where 196 dp converts to 588 px leaves 492 px.
            val maxWidth = ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 196f)
            // The text is measured with the paint of the TextView that draws it, so the cut
            // matches the real font. The text is truncated at the end to fit maxWidth, and
            // toString drops any spans before the link parse.
            val replyContent = TextUtils.ellipsize(this.content, itemView.findViewById<TextView>(R.id.notice_context).paint,
                maxWidth.toFloat(), TextUtils.TruncateAt.END, true, null).toString()
            // The quotes are added after truncation, so their width is not counted in maxWidth.
            val content = "\"$replyContent\""
            // The callback invalidates the same TextView so it redraws whenever the parser calls
            // back.
            val ssb =
                QsAutoLinkUtil.parseToSpan(content, itemView.findViewById(R.id.notice_context), 10f, 1f) { itemView.findViewById<TextView>(R.id.notice_context).invalidate() }
            itemView.findViewById<TextView>(R.id.notice_context).text = ssb
        }
    }

    fun bindEpisode(episode: Episode?) {
        if (episode != null) {
            ImageLoader.load(itemView.context, itemView.findViewById(R.id.notice_image), episode.cover_image?.mini_size_url,
                placeholder = R.drawable.default_episode_cover,
                backupUrl = episode.podcast_summary?.cover_image?.mini_size_url)

            // A tap on the cover opens the episode screen, which is separate from the row tap that
            // follows the jump scheme.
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

            // A tap on the avatar opens the profile for this user's user_id.
            itemView.findViewById<UserHeaderView>(R.id.ic_notice).setOnClickListener {
                ProfileActivity.launch(itemView.context, user.user_id)
            }
        }
    }
}
