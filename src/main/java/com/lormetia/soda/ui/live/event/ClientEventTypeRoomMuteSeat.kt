/*
 * Event naming the room user whose seat was muted.
 */
package com.lormetia.soda.ui.live.event

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *
 * 用户被屏蔽
 */
class ClientEventTypeRoomMuteSeat : RtmBaseEvent(), Serializable {
    /**
     * Gson reads either key; stays 0 if absent.
     */
    @SerializedName(value = "room_user_id", alternate = arrayOf("roomUserId"))
    var room_user_id: Int = 0
}
