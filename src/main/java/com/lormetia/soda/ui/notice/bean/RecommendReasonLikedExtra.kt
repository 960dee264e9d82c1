/*
 * Notice payload for a liked recommendation reason; Gson fills user, the liker, from the JSON key
 * "likes", and both fields are nullable.
 */
package com.lormetia.soda.ui.notice.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.RecommendBean
import java.io.Serializable

class RecommendReasonLikedExtra(
    /**
     * 点赞推荐语的用户
     */
    @SerializedName("likes")
    var user: User? = null,

    /**
     * 被点赞的推荐语
     */
    var episodeRecommendReason: RecommendBean? = null
) : NoticeExtra(), Serializable
