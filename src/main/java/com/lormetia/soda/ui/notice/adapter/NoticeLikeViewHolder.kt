/*
 * Fills one "liked" notice row: it sets the relative date, then picks which extra payload to read
 * from the notice type and passes that payload's user, episode and content to bindUser, bindCover
 * and bindContent. Each helper looks up its own views and returns early on null input, so a
 * missing payload leaves those views untouched by this bind. The avatar and cover get their own
 * tap handlers that open a profile or an episode, while a tap anywhere else on the row goes
 * through openJumpScheme.
 */
package com.lormetia.soda.ui.notice.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.notice.bean.NotificationType
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.UserHeaderView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import com.lormetia.soda.view.roundedimageview.RoundedImageView

class NoticeLikeViewHolder(itemView: View) : BaseViewHolder<Notice>(itemView) {
    override fun bind(position: Int, notice: Notice?) {
        // A null notice returns before anything is set, including the row click listener.
        notice ?: return
        itemView.findViewById<TextView>(R.id.notice_date)!!.text =
            DateUtils.formatRelativeTimeSeconds(notice.createdAt)
        // Comment likes read bizNotificationCommentLikedExtra and reply likes read
        // bizNotificationReplyLikedExtra; every other type falls to the else branch below.
        if (notice.type == NotificationType.NOTIFICATION_BIZ_TYPE_COMMENT_LIKED.type) {
            notice.bizNotificationCommentLikedExtra?.let {
                bindUser(it.user)
                bindCover(it.comment?.episode)
                bindContent(it.comment?.content)
                it.comment?.episode
                itemView.findViewById<TextView>(R.id.notice_label)!!.text =
                    "\u8d5e\u4e86\u4f60\u7684\u63d2\u5634"
            }
        } else if (notice.type == NotificationType.NOTIFICATION_BIZ_TYPE_REPLY_LIKED.type) {
            notice.bizNotificationReplyLikedExtra?.let {
                bindUser(it.user)
                bindCover(it.reply?.episode)
                it.reply?.episode
                bindContent(it.reply?.content)
                itemView.findViewById<TextView>(R.id.notice_label)!!.text =
                    "\u8d5e\u4e86\u4f60\u7684\u56de\u590d"
            }
        } else {
            // NoticeListAdapter creates this holder only for the comment-liked, reply-liked and
            // recommend-reply-liked types, so in that adapter this branch serves the
            // recommend-reply-liked type.
            notice.bizNotificationRecommendReasonReplyLikedExtra?.let {
                bindUser(it.user)
                bindCover(it.reply?.episode)
                it.reply?.episode
                bindContent(it.reply?.content)
                itemView.findViewById<TextView>(R.id.notice_label)!!.text =
                    "\u8d5e\u4e86\u4f60\u7684\u56de\u590d"
            }
        }
        // The row listener is set on every bind, even when the matching extra was null, and it
        // replaces any listener left from an earlier bind.
        itemView.setOnClickListener {
            openJumpScheme(notice,this@NoticeLikeViewHolder,it)
        }
    }

    fun bindContent(content: String?) {
        if (content==null) return
        // The space for the text is the window width minus a fixed sum of dp widths, converted to
        // pixels for the current density.
        val width = ScreenUtils.getWindowWidth(itemView.context) -
                DensityUtils.dpToPx(itemView.context, 56f+84+8+48)
        // Truncation happens at the end and uses the notice_context TextView's own paint, so the
        // cut matches how that view measures text.
        var s   = TextUtils.ellipsize(content, itemView.findViewById<TextView>(R.id.notice_context)!!.paint,width.toFloat(), TextUtils.TruncateAt.END,true,null)
        // The quotes are added after truncation, so they always appear and are not counted against
        // the width.
        var ss ="\"" +s + "\""
        // The lambda passed to parseToSpan redraws the same notice_context TextView whenever it is
        // invoked.
        var cc   = QsAutoLinkUtil.parseToSpan(
          ss,
            itemView.findViewById<TextView>(R.id.notice_context)!!,10f,1f
        ) {
          itemView.findViewById<TextView>(R.id.notice_context)!!.invalidate()
        }
        itemView.findViewById<TextView>(R.id.notice_context)!!.text=cc
    }

    /**
     * A null episode skips both the image load and the cover tap handler, so neither is changed
     * for this row.
     */
    fun bindCover(episode: Episode?) {
        if (episode != null) {
            // The mini cover URL is the first choice, and the podcast summary's mini cover is
            // handed over as the backup URL.
            ImageLoader.load(
                itemView.context, itemView.findViewById<RoundedImageView>(R.id.notice_image)!!,
                episode.cover_image?.mini_size_url,
                placeholder = 2131231353,
                backupUrl = episode.podcast_summary?.cover_image?.mini_size_url
            )
            // A tap on the cover opens the episode detail screen, separately from the row's jump
            // scheme.
            itemView.findViewById<RoundedImageView>(R.id.notice_image)!!.setOnClickListener {
                Tracker.onClick(it)
                EpisodeDetailActivity.start(itemView.context, episode)
            }
        }
    }

    /**
     * A null user leaves the avatar, the title and the avatar tap handler unchanged.
     */
    fun bindUser(user: User?) {
        user?.let {
            itemView.findViewById<UserHeaderView>(R.id.ic_notice)!!.bind(it)
            itemView.findViewById<UserHeaderView>(R.id.ic_notice)!!.applyLayout(56f, 16.800001f)
            itemView.findViewById<TextView>(R.id.notice_title)!!.text = it.nickname
            // A tap on the avatar opens the profile for this user's user_id.
            itemView.findViewById<UserHeaderView>(R.id.ic_notice)!!.setOnClickListener { view ->
                Tracker.onClick(view)
                ProfileActivity.launch(
                    itemView.context,
                    it.user_id
                )
            }
        }
    }

 /**
  * The holder parameter supplies only the context passed to UriRouter, and the view parameter is
  * used only for Tracker.onClick.
  */
 private fun openJumpScheme(notice: Notice,holder: NoticeLikeViewHolder,it: View){
     Tracker.onClick(it)

    // A null or empty jumpScheme makes the row click do nothing beyond the Tracker.onClick call.
    if (!notice?.jumpScheme.isNullOrEmpty()){
        UriRouter.route(holder.itemView.context, notice?.jumpScheme)
    }
}

}
