/*
 * Fills one notification row saying a user liked your recommendation: relative date, a fixed
 * label, the liker's header and name, the episode cover and the recommendation text. bindData
 * reads the recommend-reason-liked extra and sends its user to bindUser. It then walks the episode
 * recommendation reason twice, once for the cover and taps and once for the text. Taps open the
 * episode, the liker's profile, or the notice's jump scheme.
 */
package com.lormetia.soda.ui.notice.adapter

import android.view.View
import android.widget.TextView
import com.lormetia.soda.R
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.EpisodeDetailActivity
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.profile.ProfileActivity
import com.lormetia.soda.utils.DateUtils
import com.lormetia.soda.utils.ImageLoader
import com.lormetia.soda.utils.UriRouter
import com.lormetia.soda.view.UserHeaderView
import com.lormetia.soda.view.inputlayout.QsAutoLinkUtil
import com.lormetia.soda.view.roundedimageview.RoundedImageView

//👤用户赞了你的推荐
class NoticeRecommendLikeViewHolder (itemView: View) : BaseViewHolder<Notice?>(itemView) {
    override fun bindData(position: Int, data: Notice?) {
        data?.also {
            itemView.findViewById<TextView>(R.id.notice_date).text=DateUtils.formatRelativeTimeSeconds(it.createdAt)
            // The label is set for every non-null notice before the extra is checked, so it shows
            // even when the rest stays unbound.
            itemView.findViewById<TextView>(R.id.notice_label).text="赞了你的推荐"
            it.bizNotificationRecommendReasonLikedExtra?.also { b->
                bindUser(b.user)
                b.episodeRecommendReason?.also { msg->
                    msg.episode_summary?.also { ep ->
                        ImageLoader.load(itemView.context, itemView.findViewById<RoundedImageView>(R.id.notice_image), ep.cover_image?.mini_size_url, errorRes = R.drawable.default_cover, backupUrl = ep.podcast_summary?.cover_image?.mini_size_url)
                        itemView.findViewById<RoundedImageView>(R.id.notice_image).setOnClickListener { EpisodeDetailActivity.start(itemView.context, ep) }
                        // The row tap exists only when an episode summary is present. It routes
                        // through the jump scheme and ignores a null or empty one.
                        itemView.setOnClickListener {
                            if (data?.jumpScheme.isNullOrEmpty())
                                return@setOnClickListener
                            UriRouter.route(itemView.context, data?.jumpScheme)
                        }
                    }
                }
                b.episodeRecommendReason?.also { msg ->
                    msg.string?.also { s->
                        itemView.findViewById<TextView>(R.id.notice_context).text= QsAutoLinkUtil.parseToSpan(s,itemView.findViewById<TextView>(R.id.notice_context),10f,1f){itemView.findViewById<TextView>(R.id.notice_context).invalidate()}
                    }
                }
            }
        }
    }

    fun bindUser(user: User?){
        // A null user skips all header binding, including the profile tap.
        if (user == null) return
        itemView.findViewById<UserHeaderView>(R.id.ic_notice).setUser(user)
        itemView.findViewById<UserHeaderView>(R.id.ic_notice).setAvatarSize(56f,56f*0.3f)
        itemView.findViewById<TextView>(R.id.notice_title).text=user.nickname
        itemView.findViewById<UserHeaderView>(R.id.ic_notice).setOnClickListener{ ProfileActivity.launch(itemView.context, user.user_id) }
    }
}
