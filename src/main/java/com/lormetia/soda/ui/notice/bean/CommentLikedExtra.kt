/*
 * Notice payload for a liked comment: JSON key likes fills user, beside the liked comment.
 */
package com.lormetia.soda.ui.notice.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.play.model.Comment
import java.io.Serializable

class CommentLikedExtra(
    @SerializedName(value = "likes")
    var user: User? = null,
    var comment: Comment? = null
) : NoticeExtra(), Serializable {
}
