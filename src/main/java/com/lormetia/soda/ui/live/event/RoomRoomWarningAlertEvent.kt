/*
 * Event carrying a Room for a room-wide warning alert.
 */
package com.lormetia.soda.ui.live.event

import com.lormetia.soda.ui.live.Room
import java.io.Serializable

/**
 *
 * 公告
 */
class RoomRoomWarningAlertEvent : RtmBaseEvent(), Serializable {
    var room: Room? = null
}
