/*
 * Notice payload for a podcaster's new comment; Gson fills user from the JSON key "podcaster", and
 * both fields may be null.
 */
package com.lormetia.soda.ui.notice.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.play.model.Comment
import java.io.Serializable

class PodcasterCreateCommentExtra(
    /**
     * 发表评论的主播
     */
    @SerializedName("podcaster")
    var user: User? = null,

    /**
     * 主播新评论
     */
    var podcastCreatedComment: Comment? = null
) : NoticeExtra(), Serializable
