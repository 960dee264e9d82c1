/*
 * Binds a recommend-reason replied notice: the relative date, the replying user's avatar and
 * nickname, the cover of the episode named in the recommend reason, and a quoted reply in plain
 * text cut to the row width. bind passes the payload's parts to bindUser, bindEpisode and
 * bindReply, then gives the whole row a click that routes the notice's jumpScheme. The cover and
 * the avatar carry their own listeners, which open the episode and the profile, so setting the row
 * click does not replace them.
 */
package com.lormetia.soda.ui.notice.adapter

import android.text.SpannableString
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
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class NoticeRecommendReplyViewHolder constructor(itemView: View) :
    BaseViewHolder<Notice?>(itemView) {
    override fun bind(position: Int, item: Notice?) {
        if (item != null) {
            itemView.findViewById<TextView>(R.id.notice_date).text = DateUtils.formatRelativeTimeSeconds(item.createdAt)
            // The episode comes from reason.episode_summary, not from the created reply's episode
            // as in the reply-to-reply holders.
            item.bizNotificationRecommendReasonRepliedExtra?.let {
                bindUser(it.user)
                bindEpisode(it.reason?.episode_summary)
                bindReply(it.createdReply)
                itemView.setOnClickListener {
                    onJumpClick(item, this)
                }
            }
        }
    }

    fun bindReply(createdReply: Reply?) {
        createdReply?.let {
            // Available width is the window width minus 196 dp in pixels; for example, a 720 px
            // window with 196 dp converting to 392 px leaves 328 px.
            val maxLength = ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 196F)
            // The text is cut at the end to that width; preserveLength true swaps the removed
            // characters for zero-width no-break spaces, and null content becomes an empty string.
            val noticeHint = TextUtils.ellipsize(
                createdReply.content ?: "",
                itemView.findViewById<TextView>(R.id.notice_context).paint,
                maxLength.toFloat(),
                TextUtils.TruncateAt.END,
                true,
                null
            )
            // The ellipsized text is wrapped in quotes and set as-is, with no link parsing.
            itemView.findViewById<TextView>(R.id.notice_context).text = SpannableString("\"${noticeHint}\"")
        }
    }

    fun bindEpisode(episodeSummary: Episode?) {
        episodeSummary?.let {
            ImageLoader.load(
                itemView.context,
                itemView.findViewById(R.id.notice_image),
                url = episodeSummary.cover_image?.mini_size_url, placeholder = 2131231353, backupUrl = episodeSummary.podcast_summary?.cover_image?.mini_size_url
            )
            // The listener is set on the cover view rather than itemView, so the row listener that
            // bind sets afterwards leaves it in place.
            itemView.findViewById<RoundedImageView>(R.id.notice_image).setOnClickListener {
                openEpisode(
                    episodeSummary
                )
            }
        }

    }


    fun bindUser(user: User?) {
        user?.let {
            itemView.findViewById<UserHeaderView>(R.id.ic_notice).run {
                setUser(user)
                setSize(56f, 16.800001f)
            }
            itemView.findViewById<TextView>(R.id.notice_title).text = user.nickname
            // The avatar's own listener opens the profile for this user's id.
            itemView.findViewById<UserHeaderView>(R.id.ic_notice).setOnClickListener(View.OnClickListener { openProfile(user) })
        }
    }

    private fun openProfile(user: User) {
        ProfileActivity.launch(
            itemView.context,
            user.user_id
        )
    }

    private fun openEpisode(episode: Episode) {
        val context = itemView.context
        EpisodeDetailActivity.start(context, episode)
    }

    companion object {
        private fun onJumpClick(item: Notice?, holder: NoticeRecommendReplyViewHolder) {
            // Routes only when jumpScheme is neither null nor empty; otherwise the row tap has no
            // effect.
            if (!item?.jumpScheme.isNullOrEmpty()) {
                UriRouter.route(holder.itemView.context, item?.jumpScheme)
            }

        }
    }
}
