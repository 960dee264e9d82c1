/*
 * Notice payload for a reply to a reply: JSON key replier fills user, with the original reply and
 * the new one.
 */
package com.lormetia.soda.ui.notice.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.play.model.Reply
import java.io.Serializable

class BizNotificationReplyRepliedExtra(
    @SerializedName(value = "replier")
    var user: User? = null,
    var reply: Reply? = null,
    var createdReply: Reply? = null
) : NoticeExtra(), Serializable {
}
