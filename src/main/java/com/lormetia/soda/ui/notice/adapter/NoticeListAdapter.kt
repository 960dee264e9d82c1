/*
 * Builds the notice list by using each notice's type number directly as the RecyclerView view
 * type, then choosing a holder class and layout for that type in onCreateViewHolder. Because the
 * view type equals the notice type, each holder receives only notices whose payload it is built to
 * read. Several types share one holder, and several holders inflate the same layout resource. The
 * system, follow and room holders also receive this adapter. Any type with no branch gets
 * EmptyViewHolder, which draws the layout and binds nothing.
 */
package com.lormetia.soda.ui.notice.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lormetia.soda.adapter.BaseAdapter
import com.lormetia.soda.adapter.BaseViewHolder
import com.lormetia.soda.ui.notice.Notice
import com.lormetia.soda.ui.notice.bean.NotificationType

class NoticeListAdapter(context: Context) : BaseAdapter<Notice>(context) {
    override fun getItemViewType(position: Int): Int {
        // A null item maps to 0, which then goes to whichever branch matches 0, or to
        // EmptyViewHolder if none does.
        return items[position]?.type ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Notice> {
        return when (viewType) {
            NotificationType.NOTIFICATION_BIZ_TYPE_SYSTEM.type -> {
                // Passing this gives the system holder a reference to the adapter itself.
                NoticeSystemViewHolder(parent.inflateView(2131624324),this)
            }

            NotificationType.NOTIFICATION_BIZ_TYPE_USER_FOLLOWED.type -> {
                NoticeFollowViewHolder(parent.inflateView(2131624311),this)
            }

            NotificationType.NOTIFICATION_BIZ_TYPE_PLAYLIST_COLLECTED.type -> {
                NoticePlayListViewHolder(parent.inflateView(2131624316))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_RECOMMEND_REASON_LIKED.type -> {
                NoticeRecommendLikeViewHolder(parent.inflateView(2131624320))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_PODCASTER_CREATE_COMMENT.type -> {
                NoticePodcastToAllViewHolder(parent.inflateView(2131624319))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_COMMENT_REPLIED.type -> {
                // The comment-reply, reply-to-reply and recommend-reply holders all inflate the
                // same layout resource and differ only in how they bind it.
                NoticeCommentReplyViewHolder(parent.inflateView(2131624321))
            }
            // Both reply-replied types share NoticeReplyToReplyViewHolder.
            NotificationType.NOTIFICATION_BIZ_TYPE_REPLY_REPLIED.type,
            NotificationType.NOTIFICATION_BIZ_TYPE_RECOMMEND_REPLY_REPLIED.type -> {
                NoticeReplyToReplyViewHolder(parent.inflateView(2131624321))
            }
            // All three like types share NoticeLikeViewHolder, whose bind separates them again by
            // type.
            NotificationType.NOTIFICATION_BIZ_TYPE_COMMENT_LIKED.type,
            NotificationType.NOTIFICATION_BIZ_TYPE_REPLY_LIKED.type,
            NotificationType.NOTIFICATION_BIZ_TYPE_RECOMMEND_REPLY_LIKED.type -> {
                NoticeLikeViewHolder(parent.inflateView(2131624309))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_PODCASTER_PODCAST_CREATE_COMMENT.type -> {
                NoticePodcastChatViewHolder(parent.inflateView(2131624317))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_RECOMMEND_REPLIED.type -> {
                NoticeRecommendReplyViewHolder(parent.inflateView(2131624321))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_PODCASTER_PODCAST_REWARWED.type -> {
                NoticePodcastRewardViewHolder(parent.inflateView(2131624318))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_PODCASTER_REWARWED.type -> {
                NoticePodcasterRewardViewHolder(parent.inflateView(2131624322))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_WITHDRAW_PASS.type -> {
                // The withdrawal-passed, withdrawal-rejected and withdrawal-created holders share
                // one layout.
                NoticeAccountWithdrawalAuditPassViewHolder(parent.inflateView(2131624307))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_WITHDRAW_REJECTED.type -> {
                NoticeAccountWithdrawalAuditRejectedViewHolder(parent.inflateView(2131624307))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_WITHDRAW_CREATED.type -> {
                NoticeAccountWithdrawalViewHolder(parent.inflateView(2131624307))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_CONTRIBUTION_REWARWED.type -> {
                NoticeEpisodeRewardViewHolder(parent.inflateView(2131624318))
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_ROOM_CREATED.type -> {
                // The room-created and room-relive holders share one layout and both receive this
                // adapter.
                NoticeRoomCreateViewHolder(parent.inflateView(2131624323),this)
            }
            NotificationType.NOTIFICATION_BIZ_TYPE_ROOM_RELIVE.type -> {
                NoticeRoomAliveViewHolder(parent.inflateView(2131624323),this)
            }

            else -> EmptyViewHolder(parent.inflateView(2131624120))
        }
    }

   /**
    * bind is empty, so unknown types show only the inflated layout with whatever content that
    * layout defines.
    */
   inner class EmptyViewHolder(itemView: View) : BaseViewHolder<Notice>(itemView) {
        override fun bind(position: Int, item: Notice?) {
        }

    }
}
