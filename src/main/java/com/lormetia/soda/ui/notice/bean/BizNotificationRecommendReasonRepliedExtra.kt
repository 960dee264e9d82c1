/*
 * Payload for a reply to a recommendation reason; JSON key replier fills user, and unlike its
 * siblings it is not a NoticeExtra.
 */
package com.lormetia.soda.ui.notice.bean

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.entity.User
import com.lormetia.soda.ui.episode.RecommendBean
import com.lormetia.soda.ui.play.model.Reply
import java.io.Serializable

data class BizNotificationRecommendReasonRepliedExtra(
    @SerializedName(value = "replier")
    var user: User? = null,
    var reason: RecommendBean? = null,
    var createdReply: Reply? = null
) : Serializable {
}
