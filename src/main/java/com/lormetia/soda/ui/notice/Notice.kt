/*
 * Notice holds one notification as read from a server payload: summaries of the related episode,
 * sending user, chat, playlist and recommendation, a few counters, a jump scheme, and one optional
 * extra object per notification kind, each of which stays null unless the payload fills it. The
 * string notificationType and the integer type describe the same kind. doAfterDeserialize derives
 * type from notificationType, so any code that branches on type should read it only after that
 * hook has run. Serializable lets a whole notice, extras included, go through Java serialization.
 */
package com.lormetia.soda.ui.notice

import com.lormetia.soda.entity.BaseStatBean
import com.lormetia.soda.entity.Episode
import com.lormetia.soda.entity.PlayChatBean
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.main.discover.bean.DiscoverBean
import com.lormetia.soda.ui.notice.bean.BizNotificationContributionRewardedExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationPodcasterAccountWithdrawedExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationPodcasterEpisodeRewardedExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationPodcasterPodcastCommentedExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationPodcasterRewardedExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationRecommendReasonRepliedExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationReplyAtedExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationReplyLikedExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationReplyRepliedExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationRoomCreateExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationRoomReliveExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationWithdrawOrderAuditPassExtra
import com.lormetia.soda.ui.notice.bean.BizNotificationWithdrawOrderAuditRejectedExtra
import com.lormetia.soda.ui.notice.bean.CommentAtedExtra
import com.lormetia.soda.ui.notice.bean.CommentLikedExtra
import com.lormetia.soda.ui.notice.bean.CommentRepliedExtra
import com.lormetia.soda.ui.notice.bean.NotificationType
import com.lormetia.soda.ui.notice.bean.PlaylistCollectedExtra
import com.lormetia.soda.ui.notice.bean.PodcasterCreateCommentExtra
import com.lormetia.soda.ui.notice.bean.RecommendReasonLikedExtra
import com.lormetia.soda.ui.notice.bean.SystemNotificationExtra
import com.lormetia.soda.ui.notice.bean.UserFollowExtra
import com.lormetia.soda.utils.DeserializeCallback

import java.io.Serializable

/**
 * Every property is a var with a default, so an empty instance can be built and filled field by
 * field. As a data class, equals and hashCode cover all of these properties, extras included.
 * Changing a field after the notice is put in a hash-based collection therefore changes its hash.
 * Two pairs of extras share a type: the reply-replied and recommend-reason-reply-replied fields
 * both use BizNotificationReplyRepliedExtra, and the reply-liked and recommend-reason-reply-liked
 * fields both use BizNotificationReplyLikedExtra. The field name, not the type, tells which kind
 * filled it.
 */
data class Notice(
        var episode_summary: Episode? = null,
        var from_user_summary: User? = null,
        var episode_recommend_reason: RecommendBean? = null,
        var chat_summary: PlayChatBean? = null,
        var chat_user_summaries: ArrayList<User>? = null,
        var playlist_summary: DiscoverBean? = null,
        var emoji_type: Int = 0,
        var state: BaseStatBean? = null,
        var chat_total_count: Int = 0,
        var collected_user_count: Int = 0,
        var systemNotice: NoticeSystemBean? = null,
        var jumpScheme: String? = null,
        var notificationType: String? =null,
        var type: Int = 0,
        var id: String? = null,
        var createdAt: Long = 0,

        var systemNotificationExtra: SystemNotificationExtra? = null,
        var bizNotificationUserFollowExtra: UserFollowExtra? = null,
        var bizNotificationPlaylistCollectedExtra: PlaylistCollectedExtra? = null,
        var bizNotificationRecommendReasonLikedExtra: RecommendReasonLikedExtra? = null,
        var bizNotificationPodcasterCreateCommentExtra: PodcasterCreateCommentExtra? = null,
        var bizNotificationCommentLikedExtra: CommentLikedExtra? = null,
        var bizNotificationReplyLikedExtra: BizNotificationReplyLikedExtra? = null,
        var bizNotificationCommentRepliedExtra: CommentRepliedExtra? = null,
        var bizNotificationReplyRepliedExtra: BizNotificationReplyRepliedExtra? = null,
        var bizNotificationReplyAtedExtra: BizNotificationReplyAtedExtra? = null,
        var bizNotificationCommentAtedExtra: CommentAtedExtra? = null,
        var bizNotificationPodcasterPodcastCommentedExtra: BizNotificationPodcasterPodcastCommentedExtra? = null,
        var bizNotificationRecommendReasonRepliedExtra: BizNotificationRecommendReasonRepliedExtra? = null,
        var bizNotificationRecommendReasonReplyRepliedExtra: BizNotificationReplyRepliedExtra? = null,
        var bizNotificationRecommendReasonReplyLikedExtra: BizNotificationReplyLikedExtra? = null,
        var bizNotificationPodcasterEpisodeRewardedExtra: BizNotificationPodcasterEpisodeRewardedExtra? = null,
        var bizNotificationPodcasterAccountWithdrawedExtra: BizNotificationPodcasterAccountWithdrawedExtra? = null,
        var bizNotificationPodcasterRewardedExtra: BizNotificationPodcasterRewardedExtra? = null,
        var bizNotificationWithdrawOrderAuditRejectedExtra: BizNotificationWithdrawOrderAuditRejectedExtra? = null,
        var bizNotificationWithdrawOrderAuditPassExtra: BizNotificationWithdrawOrderAuditPassExtra? = null,
        var bizNotificationContributionRewardedExtra: BizNotificationContributionRewardedExtra? = null,
        var bizNotificationRoomCreateExtra: BizNotificationRoomCreateExtra? = null,
        var bizNotificationRoomReliveExtra: BizNotificationRoomReliveExtra? = null,
): Serializable, DeserializeCallback {
        // Runs as the DeserializeCallback hook and writes only type. The lookup scans every
        // NotificationType constant in declaration order and takes the first one whose name equals
        // notificationType. For example, if notificationType holds the name of a constant whose
        // type is 5, type becomes 5. Calling the hook twice gives the same result, since it
        // depends only on notificationType.
        override fun doAfterDeserialize() {
                // A null notificationType skips the lookup entirely. In that case type keeps
                // either its default of 0 or any value the payload set directly.
                notificationType?.let {
                        // When the name matches no NotificationType constant, and that includes an
                        // empty string, type keeps its current value, as in the null case. A server
                        // sending a new kind therefore leaves it unknown until the enum gains a
                        // matching constant. The match is exact and case-sensitive.
                        NotificationType.values().firstOrNull { t -> t.name == it }?.let { t -> type = t.type }
                }
        }

}
