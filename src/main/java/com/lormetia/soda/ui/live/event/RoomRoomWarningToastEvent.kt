/*
 * Event carrying a Room for a room-wide warning toast.
 */
package com.lormetia.soda.ui.live.event

import com.lormetia.soda.ui.live.Room
import java.io.Serializable

/**
 * 全体通知
 */
class RoomRoomWarningToastEvent : RtmBaseEvent(), Serializable {
    var room: Room? = null
}
