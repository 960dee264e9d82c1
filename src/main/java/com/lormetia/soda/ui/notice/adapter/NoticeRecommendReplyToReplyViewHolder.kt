/*
 * Binds a notice whose recommend-reason reply-replied payload holds a user and a created reply. It
 * fills in the relative date, the user's avatar and nickname, the cover of the episode the reply
 * belongs to, and a quoted copy of the reply text, cut to the row width, with links turned into
 * spans. bind hands the payload's parts to bindUser, bindEpisode and bindReply in that order, then
 * gives the row a click that routes the notice's jumpScheme. A null notice or null payload leaves
 * the affected views as they were.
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

class NoticeRecommendReplyToReplyViewHolder constructor(itemView: View) :
    BaseViewHolder<Notice?>(itemView) {
    override fun bind(position: Int, item: Notice?) {
        if (item != null) {
            // The date is set before the payload check, so it shows even when the extra payload is
            // null.
            itemView.findViewById<TextView>(R.id.notice_date).text = DateUtils.formatRelativeTimeSeconds(item.createdAt)
            item?.bizNotificationRecommendReasonReplyRepliedExtra?.let {
                bindUser(it.user)
                bindEpisode(it.createdReply?.episode)
                bindReply(it.createdReply)
                // Set after bindEpisode, so this replaces the row listener bindEpisode installed,
                // and a row tap routes the jump scheme instead of opening the episode.
                itemView.setOnClickListener { 
                    onJumpClick(item, this)
                }
            }
        }
    }

    fun bindReply(createdReply: Reply?) {
        createdReply?.let {
            // Room for the text is the window width minus 196 dp in pixels; for example, a 1080 px
            // window with 196 dp converting to 588 px leaves 492 px.
            val maxLength = ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 196F)
            // The text is cut at the end to fit that width; with preserveLength true, the removed
            // characters become zero-width no-break spaces so the length is kept, and null content
            // is treated as an empty string.
            val noticeHint = TextUtils.ellipsize(
                createdReply.content ?: "",
                itemView.findViewById<TextView>(R.id.notice_context).paint,
                maxLength.toFloat(),
                TextUtils.TruncateAt.END,
                true,
                null
            )
            itemView.findViewById<TextView>(R.id.notice_context).text = QsAutoLinkUtil.parseToSpan(
                "\"${noticeHint}\"",
                itemView.findViewById<TextView>(R.id.notice_context),
                10f,
                1f
            ) {
                // Callback passed to parseToSpan; it only invalidates the TextView so that it
                // redraws with its current spans.
                itemView.findViewById<TextView>(R.id.notice_context).invalidate()
            }
        }
    }

    fun bindEpisode(episodeSummary: Episode?) {
        episodeSummary?.let {
            ImageLoader.load(
                itemView.context,
                itemView.findViewById(R.id.notice_image),
                url = episodeSummary.cover_image?.mini_size_url, placeholder = 2131231353, backupUrl = episodeSummary.podcast_summary?.cover_image?.mini_size_url
            )
            // Any null piece of the payload is skipped, and bind replaces this row listener right
            // after this method returns.
            itemView.setOnClickListener {
                openEpisode(episodeSummary)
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
            // Only the avatar opens the profile; the nickname has no listener of its own.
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
        private fun onJumpClick(item: Notice?, holder: NoticeRecommendReplyToReplyViewHolder) {
            // Routes only a non-null, non-empty jumpScheme; otherwise the tap does nothing.
            if (!item?.jumpScheme.isNullOrEmpty()) {
                UriRouter.route(holder.itemView.context, item?.jumpScheme)
            }
        }
    }
}
