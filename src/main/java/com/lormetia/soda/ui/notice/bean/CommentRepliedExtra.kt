/*
 * Notice payload for a reply to a comment: JSON key replier fills user, with the commented comment
 * and the created reply.
 */
package com.lormetia.soda.ui.notice.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.play.model.Comment
import com.lormetia.soda.ui.play.model.Reply
import java.io.Serializable

class CommentRepliedExtra(
    @SerializedName(value = "replier")
    var user: User? = null,
    var comment: Comment? = null,
    var createdReply: Reply? = null
) : NoticeExtra(), Serializable {
}
