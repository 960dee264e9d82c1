/*
 * Holds content, social and listening counters that Gson reads from JSON. Each field with an
 * alternate name accepts either its camelCase key or a snake_case key when read, and is always
 * written under the camelCase key. Fields without an annotation use their property name as the
 * key. The two V4 totals are filled from the other counters by computeChatV4, which must run after
 * those source counts are set.
 */
package com.lormetia.soda.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor. Gson can use it,
 * so any counter missing from the JSON stays at 0 or false. Serializable lets the bean go through
 * Java serialization.
 */
data class BaseStatBean(
        var contributionCount: Int = 0,
        var underAuditContributionCount: Int = 0,
        @SerializedName(value = "chatCount", alternate = ["chat_count"]) var chat_count: Int = 0,
        @SerializedName(value = "playCount", alternate = ["play_count"]) var play_count: Int = 0,
        @SerializedName(value = "likeCount", alternate = ["like_count"]) var like_count: Int = 0,
        @SerializedName(value = "commentCount", alternate = ["comment_count"]) var commentCount: Int = 0,
        @SerializedName(
            value = "replyCount",
            alternate = ["reply_count"]
        ) var replyCount: Int = 0,
        @SerializedName(
            value = "recommendCount",
            alternate = ["recommend_count"]
        ) var recommend_count: Int = 0,
        var chatCountV4: Int = 0,
        var commentTotalCountV4: Int = 0,

        @SerializedName(
            value = "recommendReplyCount",
            alternate = ["recommend_reply_count"]
        ) var recommendReplyCount: Int = 0,
        @SerializedName(value = "subCount", alternate = ["sub_count"]) var sub_count: Int = 0,
        @SerializedName(
            value = "lastUpdateTime",
            alternate = ["last_update_time"]
        ) var last_update_time: Long = 0,
        @SerializedName(
            value = "episodeCount",
            alternate = ["episode_count"]
        ) var episode_count: Int = 0,
        @SerializedName(
            value = "collectedCount",
            alternate = ["collected_count"]
        ) var collected_count: Int = 0,

        @SerializedName(
            value = "fansCount",
            alternate = ["fans_count"]
        ) var fans_count: Int = 0,
        @SerializedName(
            value = "subscribeCount",
            alternate = ["subscribe_count"]
        ) var subscribe_count: Int = 0,
        @SerializedName(value = "followsCount", alternate = ["follows_count"]) var follows_count: Int = 0,
        @SerializedName(
            value = "listeningTotalSeconds",
            alternate = ["listening_total_seconds"]
        ) var listening_total_seconds: Long = 0L,
        @SerializedName(value = "playListCount", alternate = ["play_list_count"]) var play_list_count: Int = 0,
        @SerializedName(value = "likedEpisodeCount", alternate = ["liked_episode_count"]) var liked_episode_count: Int = 0,

        @SerializedName("under_audit_playlist_count")
        var underAuditPlaylistCount: Int = 0,
        var podcastCount: Int = 0,
        var isV4: Boolean = false,

        var rewardCount: Int = 0,
        @SerializedName(
            value = "totalSalesCount",
            alternate = ["total_sales_count"]
        ) var totalSalesCount: Int = 0 //已售卖节目总数
) : Serializable {
    // Both results are stored fields, not computed getters. They keep whatever value was set or
    // parsed until this runs again after the source counts change.
    fun computeChatV4() {
        // For example, comment 3, recommend 2, reply 5 and recommendReply 1 give chatCountV4 11,
        // while commentTotalCountV4 below counts only comments and replies, giving 8.
        chatCountV4 = commentCount + recommend_count + replyCount + recommendReplyCount
        commentTotalCountV4 = commentCount + replyCount
    }
}
