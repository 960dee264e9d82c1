/*
 * Serializable chat message model for a room, whose four annotated fields Gson reads from either
 * camelCase or snake_case keys, such as chatType or chat_type.
 */
package com.lormetia.soda.ui.live.detail

import com.google.gson.annotations.SerializedName
import com.lormetia.soda.ui.live.LiveUser
import com.lormetia.soda.ui.live.event.RtmBaseEvent
import java.io.Serializable

open class RoomChat : Serializable {
    var id = 0L
    var event: RtmBaseEvent? = null
    var content: String? = null
    var from: LiveUser? = null
    @SerializedName(
        value = "chatType",
        alternate = ["chat_type"]
    )
    /**
     * Stays CHAT_TYPE_UNSPECIFIED when the payload has neither key.
     */
    var chatType = RoomChatType.CHAT_TYPE_UNSPECIFIED
    var isAgree = false
    @SerializedName(
        value = "chatDeletedBy",
        alternate = ["chat_deleted_by"]
    )
    var chatDeletedBy: ChatDeletedBy? = null
    @SerializedName(
        value = "chatExtra",
        alternate = ["chat_extra"]
    )
    var chatExtra: ChatExtra? = null
    @SerializedName(
        value = "chatStatus",
        alternate = ["chat_status"]
    )
    var chatStatus: ChatStatus? = null
}
