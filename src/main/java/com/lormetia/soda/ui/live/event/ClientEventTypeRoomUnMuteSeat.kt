/*
 * Event naming the room user whose seat was unmuted.
 */
package com.lormetia.soda.ui.live.event

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *
 * 用户被反屏蔽
 */
class ClientEventTypeRoomUnMuteSeat : RtmBaseEvent(), Serializable {
    /**
     * Gson reads either key; stays 0 if absent.
     */
    @SerializedName(value = "room_user_id", alternate = arrayOf("roomUserId"))
    var room_user_id: Int = 0
}
