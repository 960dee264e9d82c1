/*
 * Notice payload for a liked reply: the JSON key likes fills user, beside the liked reply; both
 * nullable.
 */
package com.lormetia.soda.ui.notice.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.play.model.Reply
import java.io.Serializable

class BizNotificationReplyLikedExtra(
    @SerializedName(value = "likes")
    var user: User? = null,
    var reply: Reply? = null
) : NoticeExtra(), Serializable {
}
