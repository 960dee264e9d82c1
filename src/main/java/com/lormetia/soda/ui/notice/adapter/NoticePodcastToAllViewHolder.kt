/*
 * Fills one notification row in which a podcaster commented: relative date, the commenter's header
 * and name, the episode cover, and the comment text. bindData reads the notice's podcaster-comment
 * extra and passes its user to bindUser. It then makes two separate passes over the same comment
 * object, one for the episode and one for the text. Every view is looked up through itemView on
 * each bind, and taps lead to the episode page, the profile page, or the notice's jump scheme.
 */
package com.lormetia.soda.ui.notice.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DensityUtils
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.ScreenUtils
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.UserHeaderView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import com.lormetia.soda.view.roundedimageview.RoundedImageView

//👤播客主发布了评论
class NoticePodcastToAllViewHolder (itemView: View) : BaseViewHolder<Notice?>(itemView) {
    /**
     * A null notice binds nothing. Only the date is set before the extra is checked, so a missing
     * extra leaves the other views as they were.
     */
    override fun bindData(position: Int, data: Notice?) {
        data?.also {
            itemView.findViewById<TextView>(R.id.notice_date).text=DateUtils.formatRelativeTimeSeconds(it.createdAt)
            it.bizNotificationPodcasterCreateCommentExtra?.also { b->
                bindUser(b.user)
                // The cover and tap handlers are bound only when the comment carries an episode.
                // The cover URL falls back to the podcast summary's cover, then to the default
                // drawable on error.
                b.podcastCreatedComment?.also { msg->
                    msg.episode?.also { ep->
                        ImageLoader.load(itemView.context, itemView.findViewById<RoundedImageView>(R.id.notice_image), ep.cover_image?.mini_size_url, errorRes = R.drawable.default_cover, backupUrl = ep.podcast_summary?.cover_image?.mini_size_url)
                        itemView.findViewById<RoundedImageView>(R.id.notice_image).setOnClickListener { EpisodeDetailActivity.start(itemView.context, ep) }
                        // The jump scheme is read at tap time, not at bind time. A null or empty
                        // scheme makes the tap do nothing.
                        itemView.setOnClickListener {
                            if (data?.jumpScheme.isNullOrEmpty())
                                return@setOnClickListener
                            UriRouter.route(itemView.context, data?.jumpScheme)
                        }
                    }
                }
                b.podcastCreatedComment?.also { msg ->
                    // 按可用宽度截断评论内容，再加上引号
                    var width =ScreenUtils.getWindowWidth(itemView.context)- DensityUtils.dp2px(itemView.context,196f)
                    // Measuring uses the TextView's own paint, so the width matches how the text
                    // is drawn. Overlong content is cut at the end.
                    val txt = TextUtils.ellipsize(msg.content,itemView.findViewById<TextView>(R.id.notice_context).paint,width.toFloat(),TextUtils.TruncateAt.END,true,null)
                    // Quotes are added after truncation, so they are not counted in the width
                    // budget. The callback redraws the TextView whenever parseToSpan invokes it.
                    itemView.findViewById<TextView>(R.id.notice_context).text= QsAutoLinkUtil.parseToSpan("\"$txt\"",itemView.findViewById<TextView>(R.id.notice_context),10f,1f){itemView.findViewById<TextView>(R.id.notice_context).invalidate()}
                }
            }

        }
    }

    fun bindUser(user: User?){
        // A null user returns early, so the header, name and avatar tap keep their previous
        // contents.
        if (user == null) return
        itemView.findViewById<UserHeaderView>(R.id.ic_notice).setUser(user)
        // The second size is 30% of the first, that is 16.8.
        itemView.findViewById<UserHeaderView>(R.id.ic_notice).setAvatarSize(56f,56f*0.3f)
        itemView.findViewById<TextView>(R.id.notice_title).text=user.nickname
        itemView.findViewById<UserHeaderView>(R.id.ic_notice).setOnClickListener{ ProfileActivity.launch(itemView.context, user.user_id) }
    }
}
