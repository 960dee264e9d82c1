package com.lormetia.soda.ui.live.event

import com.lormetia.soda.ui.live.LiveUser
import java.io.Serializable

// we use this event to refresh LoginUser's data in the room
class LoginUserInRoomDataRefreshed : RtmBaseEvent(), Serializable {
    /**
     * This is null when the payload omitted the user, so receivers should check it before
     * refreshing.
     */
    var liveUser: LiveUser? = null
}
