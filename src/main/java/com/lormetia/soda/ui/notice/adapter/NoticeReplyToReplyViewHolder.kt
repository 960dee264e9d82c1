/*
 * Binds a reply-to-reply notice from one of two payloads chosen by the notice type.
 * NOTIFICATION_BIZ_TYPE_REPLY_REPLIED reads the reply-replied extra, and every other type reads
 * the recommend-reason reply-replied extra. Either way, bind passes the user, the created reply's
 * episode and the reply itself to bindUser, bindEpisode and bindReply, then sets a row click that
 * routes the notice's jumpScheme. The reply is shown quoted, cut to the row width, with links
 * parsed into spans, and avatar taps open the profile.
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
import com.lormetia.soda.ui.notice.bean.NotificationType
import com.lormetia.soda.ui.play.model.Reply
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.UserHeaderView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil

class NoticeReplyToReplyViewHolder constructor(itemView: View) :
    BaseViewHolder<Notice?>(itemView) {
    override fun bind(position: Int, item: Notice?) {
        if (item != null) {
            itemView.findViewById<TextView>(R.id.notice_date).text = DateUtils.formatRelativeTimeSeconds(item.createdAt)
            // The type is compared with the enum entry's type value; any other value, including
            // unknown types, falls through to the recommend-reason payload.
            if (item.type == NotificationType.NOTIFICATION_BIZ_TYPE_REPLY_REPLIED.type) {
                item.bizNotificationReplyRepliedExtra?.let {
                    bindUser(it.user)
                    bindEpisode(it.createdReply?.episode)
                    bindReply(it.createdReply)
                    // Set after bindEpisode, so this replaces the row listener bindEpisode
                    // installed with one that routes the jump scheme.
                    itemView.setOnClickListener {
                        onJumpClick(item, this)
                    }
                }
            } else {
                // Reads the same fields as the first branch from the other payload; if that
                // payload is null, the user, cover and reply views keep their earlier contents.
                item.bizNotificationRecommendReasonReplyRepliedExtra?.let {
                    bindUser(it.user)
                    bindEpisode(it.createdReply?.episode)
                    bindReply(it.createdReply)
                    itemView.setOnClickListener {
                        // onJumpClickReply has the same routing body as onJumpClick.
                        onJumpClickReply(item, this)
                    }
                }
            }

        }
    }

    fun bindReply(createdReply: Reply?) {
        createdReply?.let {
            // Width left for the reply is the window width minus 196 dp in pixels; for example,
            // 1440 px minus a converted 784 px gives 656 px.
            val maxLength = ScreenUtils.getWindowWidth(itemView.context) - DensityUtils.dp2px(itemView.context, 196F)
            // The text is cut at the end to fit; preserveLength true keeps the length by filling
            // the removed characters with zero-width no-break spaces, and null content becomes an
            // empty string.
            val noticeHint = TextUtils.ellipsize(
                createdReply.content ?: "",
                itemView.findViewById<TextView>(R.id.notice_context).paint,
                maxLength.toFloat(),
                TextUtils.TruncateAt.END,
                true,
                null
            )
            // The quotes are added after ellipsizing, so they sit outside the measured width and
            // are never cut.
            itemView.findViewById<TextView>(R.id.notice_context).text = QsAutoLinkUtil.parseToSpan(
                "\"${noticeHint}\"",
                itemView.findViewById<TextView>(R.id.notice_context),
                10f,
                1f
            ) {
                // Callback from parseToSpan that only invalidates the TextView so it redraws.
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
            // In both branches, bind overwrites this row listener right after bindEpisode returns.
            itemView.setOnClickListener {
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
            // Only the avatar opens the profile; the nickname and date have no listeners.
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
    private fun onJumpClick(item: Notice?, holder: NoticeReplyToReplyViewHolder) {
            // Routes only a non-null, non-empty jumpScheme; an empty or null one makes the tap do
            // nothing.
            if (!item?.jumpScheme.isNullOrEmpty()) {
                UriRouter.route(holder.itemView.context, item?.jumpScheme)
            }
        }
        private fun onJumpClickReply(item: Notice?, holder: NoticeReplyToReplyViewHolder) {
            // Applies the same check and route as onJumpClick for recommend-reason notices.
            if (!item?.jumpScheme.isNullOrEmpty()) {
                UriRouter.route(holder.itemView.context, item?.jumpScheme)
            }
        }
    }
}
